/*
 * Shows and edits one building's name, instructions and nine material thickness values in a JavaFX
 * form. Through handleEvent, selecting a building in the tree loads it by id into the fields, and
 * an undo of the shown building reloads them. Text edits set a dirty flag unless fillTab is
 * writing the fields. When any field loses focus with that flag set, applyChanges pushes a
 * ChangeEdit, copies the fields back onto the building and raises ChangedBuilding.
 * currentBuildingId links the loading path to the saving path.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Repositories.BuildingRepository;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class BuildingDataController
	extends VBox
	implements Initializable, IDelegate
{
	@FXML
	public TextField TEXT_BUILDING_NAME;
	@FXML
	public TextField TEXT_MAT_BASE;
	@FXML
	public TextField TEXT_MAT_WINRECESS;
	@FXML
	public TextField TEXT_MAT_WALLRECESS;
	@FXML
	public TextField TEXT_MAT_LOADBEARING;
	@FXML
	public TextField TEXT_MAT_STOREY;
	@FXML
	public TextField TEXT_MAT_ROOFFIELD;
	@FXML
	public TextField TEXT_MAT_DORMER;
	@FXML
	public TextField TEXT_MAT_TEXTURES;
	@FXML
	public TextField TEXT_MAT_WALLDECO;
	@FXML
	public TextArea TEXT_INSTRUCTIONS;
	@FXML
	public Button BUTTON_APPLY;

	public BuildingDataController() {}

	/**
	 * These wrappers stay null until initialize builds them around the injected text fields, so
	 * fillTab and applyChanges depend on initialize having run.
	 */
	TextFieldDouble FLOAT_TEXT_MAT_BASE = null;
	TextFieldDouble FLOAT_TEXT_MAT_WINRECESS = null;
	TextFieldDouble FLOAT_TEXT_MAT_WALLRECESS = null;
	TextFieldDouble FLOAT_TEXT_MAT_LOADBEARING = null;
	TextFieldDouble FLOAT_TEXT_MAT_STOREY = null;
	TextFieldDouble FLOAT_TEXT_MAT_ROOFFIELD = null;
	TextFieldDouble FLOAT_TEXT_MAT_DORMER = null;
	TextFieldDouble FLOAT_TEXT_MAT_TEXTURES = null;
	TextFieldDouble FLOAT_TEXT_MAT_WALLDECO = null;

	/**
	 * Id of the building on screen: 0 until a tree selection finds a building. applyChanges loads
	 * by it, and UndoneBuilding events are compared against it.
	 */
	private int currentBuildingId = 0;
	/**
	 * True only while fillTab writes values, so those programmatic setText calls are not counted
	 * as user edits.
	 */
	private boolean doingFill = false;
	/**
	 * Pending-edit flag: set by the text listener and cleared after a focus-loss save.
	 */
	private boolean fieldChanged = false;

	/**
	 * Called to initialize a controller after its root element has been completely processed.
	 *
	 * @param location The location used to resolve relative paths for the root object, or
	 *                 {@code null} if the location is not known.
	 * @param resources The resources used to localize the root object, or {@code null} if
	 *                  the root object was not localized.
	 */
	public void initialize(URL location, ResourceBundle resources) {
		// Both events arrive in handleEvent; any other event type is ignored there.
		GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionBuilding, this);
		GlobalEvents.AddSubscriber(GlobalEventType.UndoneBuilding, this);

		FLOAT_TEXT_MAT_BASE = new TextFieldDouble(TEXT_MAT_BASE);
		FLOAT_TEXT_MAT_WINRECESS = new TextFieldDouble(TEXT_MAT_WINRECESS);
		FLOAT_TEXT_MAT_WALLRECESS = new TextFieldDouble(TEXT_MAT_WALLRECESS);
		FLOAT_TEXT_MAT_LOADBEARING = new TextFieldDouble(TEXT_MAT_LOADBEARING);
		FLOAT_TEXT_MAT_STOREY = new TextFieldDouble(TEXT_MAT_STOREY);
		FLOAT_TEXT_MAT_ROOFFIELD = new TextFieldDouble(TEXT_MAT_ROOFFIELD);
		FLOAT_TEXT_MAT_DORMER = new TextFieldDouble(TEXT_MAT_DORMER);
		FLOAT_TEXT_MAT_TEXTURES = new TextFieldDouble(TEXT_MAT_TEXTURES);
		FLOAT_TEXT_MAT_WALLDECO = new TextFieldDouble(TEXT_MAT_WALLDECO);

		// One handler is shared by all eleven fields, and each save writes the whole form. Editing
		// the name and then tabbing out triggers one save; tabbing on through untouched fields
		// triggers none.
		ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue)
			{
				// On focus lost
				if (!newPropertyValue && fieldChanged)
				{
					applyChanges(null);
					// Clearing the flag after the save stops a later focus loss without new typing
					// from pushing another history entry.
					fieldChanged = false;
				}
			}
		};

		ChangeListener<String> textFieldChangedHandler = new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldPropertyValue, String newPropertyValue)
			{
				// While doingFill is true, a change such as "" to "3.0" made by fillTab leaves
				// fieldChanged untouched. The same change typed by the user sets it.
				if (!doingFill)
					fieldChanged = true;
			}
		};

		TEXT_BUILDING_NAME.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_INSTRUCTIONS.focusedProperty().addListener(textFieldFocusHandler);

		TEXT_MAT_BASE.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MAT_WINRECESS.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MAT_WALLRECESS.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MAT_LOADBEARING.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MAT_STOREY.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MAT_ROOFFIELD.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MAT_DORMER.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MAT_TEXTURES.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MAT_WALLDECO.focusedProperty().addListener(textFieldFocusHandler);

		TEXT_BUILDING_NAME.textProperty().addListener(textFieldChangedHandler);
		TEXT_INSTRUCTIONS.textProperty().addListener(textFieldChangedHandler);

		TEXT_MAT_BASE.textProperty().addListener(textFieldChangedHandler);
		TEXT_MAT_WINRECESS.textProperty().addListener(textFieldChangedHandler);
		TEXT_MAT_WALLRECESS.textProperty().addListener(textFieldChangedHandler);
		TEXT_MAT_LOADBEARING.textProperty().addListener(textFieldChangedHandler);
		TEXT_MAT_STOREY.textProperty().addListener(textFieldChangedHandler);
		TEXT_MAT_ROOFFIELD.textProperty().addListener(textFieldChangedHandler);
		TEXT_MAT_DORMER.textProperty().addListener(textFieldChangedHandler);
		TEXT_MAT_TEXTURES.textProperty().addListener(textFieldChangedHandler);
		TEXT_MAT_WALLDECO.textProperty().addListener(textFieldChangedHandler);
	}

	/**
	 * Reloads the current building through a repository scoped to this call. It pushes the history
	 * entry before any assignment, so the entry's label holds the name from before the edit. The
	 * event argument is not read, and the focus handler passes null.
	 */
	private void applyChanges(ActionEvent event) {
		LaserCutContext context = GlobalStuff.GetCurrentContext();
		try(var repository = new BuildingRepository(context);)
		{
			Building building = repository.GetById(currentBuildingId);

			ChangeHistoryStack changeStack = GlobalStuff.GetChangeHistoryStack();

			// For a building named "Mill" that is being renamed, the label is "Building Mill".
			changeStack.push(new ChangeEdit(building, "Building " + building.Name));

			building.Name = TEXT_BUILDING_NAME.getText();
			building.Instructions = TEXT_INSTRUCTIONS.getText();

			// The nine thickness values are read through the TextFieldDouble wrappers, not parsed
			// from the raw text.
			building.MaterialThicknessBase = FLOAT_TEXT_MAT_BASE.getDoubleValue();
			building.MaterialThicknessWindowRecess = FLOAT_TEXT_MAT_WINRECESS.getDoubleValue();
			building.MaterialThicknessWallRecess = FLOAT_TEXT_MAT_WALLRECESS.getDoubleValue();
			building.MaterialThicknessLoadBearing = FLOAT_TEXT_MAT_LOADBEARING.getDoubleValue();
			building.MaterialThicknessStorey = FLOAT_TEXT_MAT_STOREY.getDoubleValue();
			building.MaterialThicknessRoofField = FLOAT_TEXT_MAT_ROOFFIELD.getDoubleValue();
			building.MaterialThicknessDormer = FLOAT_TEXT_MAT_DORMER.getDoubleValue();
			building.MaterialThicknessTextures = FLOAT_TEXT_MAT_TEXTURES.getDoubleValue();
			building.MaterialThicknessWallDecorations = FLOAT_TEXT_MAT_WALLDECO.getDoubleValue();

			// Passes the building's id so subscribers can tell which building changed.
			GlobalEvents.RaiseEvent(GlobalEventType.ChangedBuilding, building.Id);
		}
	}

	/**
	 * The id argument is used only for UndoneBuilding. A tree selection takes its id from
	 * GlobalStuff instead.
	 */
	@Override public void handleEvent(GlobalEventType eventType, int id) {
		switch (eventType) {
			case TreeSelectionBuilding:
				EntityIdType selectedTreeItem = GlobalStuff.GetSelectedTreeItem();
				LaserCutContext context = GlobalStuff.GetCurrentContext();
				// With no current context nothing is loaded, and the previous building stays on
				// screen.
				if (context != null)
				{
					try(BuildingRepository repo = new BuildingRepository(context);)
					{
						Building building = repo.GetById(selectedTreeItem.id);
						// If no building has the selected id, currentBuildingId and the fields
						// keep their previous values.
						if (building != null)
						{
							currentBuildingId = building.Id;
							this.fillTab(building);
						}
					}
				}
				break;
			case UndoneBuilding:
				// An undo of some other building is ignored, because the form only mirrors
				// currentBuildingId.
				if (id == currentBuildingId)
				{
					try(BuildingRepository repo = new BuildingRepository(GlobalStuff.GetCurrentContext());)
					{
						// fillTab checks for null, so a building that no longer resolves leaves
						// the fields unchanged.
						this.fillTab(repo.GetById(id));
					}
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Writes every field from the building between setting doingFill and clearing it. A null
	 * building changes nothing.
	 */
	private void fillTab(Building building) {
		if (building != null)
		{
			doingFill = true;
			TEXT_BUILDING_NAME.setText(building.Name);
			TEXT_INSTRUCTIONS.setText(building.Instructions);

			FLOAT_TEXT_MAT_BASE.setDoubleValue(building.MaterialThicknessBase);
			FLOAT_TEXT_MAT_WINRECESS.setDoubleValue(building.MaterialThicknessWindowRecess);
			FLOAT_TEXT_MAT_WALLRECESS.setDoubleValue(building.MaterialThicknessWallRecess);
			FLOAT_TEXT_MAT_LOADBEARING.setDoubleValue(building.MaterialThicknessLoadBearing);
			FLOAT_TEXT_MAT_STOREY.setDoubleValue(building.MaterialThicknessStorey);
			FLOAT_TEXT_MAT_ROOFFIELD.setDoubleValue(building.MaterialThicknessRoofField);
			FLOAT_TEXT_MAT_DORMER.setDoubleValue(building.MaterialThicknessDormer);
			FLOAT_TEXT_MAT_TEXTURES.setDoubleValue(building.MaterialThicknessTextures);
			FLOAT_TEXT_MAT_WALLDECO.setDoubleValue(building.MaterialThicknessWallDecorations);
			// Resetting here lets the text listener record user typing again.
			doingFill = false;
		}
	}
}
