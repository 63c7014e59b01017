package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.UserSettings;

// Repository for the single user settings object of the context
public class UserSettingsRepository implements AutoCloseable {

    private LaserCutContext _dbContext;

    //Constructor
    public UserSettingsRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id (there is only one settings object; a default one is made if missing)
    public UserSettings GetById(int id) {
        // The id is ignored. A default object is stored in the context on first call, so later
        // calls return that same instance.
        if (this._dbContext.userSettings == null) {
            this._dbContext.userSettings = new UserSettings();
        }
        return this._dbContext.userSettings;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
