/*
 * Carries three public values: whether the roofline set is acceptable, the roofline type to test
 * on, and the set's specialties, each stored as given by the constructor.
 */
package dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults;

import dk.dordevio.MR_LaserCut2.Definitions.RooflineSetSpecialties;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;

/**
 * Result of RoofHelper.IsAcceptableRooflineSet: whether the two gable walls make a usable roof.
 */
public class AcceptableRoofLineResult {

    public boolean acceptable;
    public RooflineType rooflinetypeToTestOn;
    public RooflineSetSpecialties specialties;

    public AcceptableRoofLineResult(boolean acceptable, RooflineType rooflinetypeToTestOn, RooflineSetSpecialties specialties)
    {
        this.acceptable = acceptable;
        this.rooflinetypeToTestOn = rooflinetypeToTestOn;
        this.specialties = specialties;
    }
}
