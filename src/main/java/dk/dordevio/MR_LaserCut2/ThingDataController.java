/*
 * Edit panel for a single Thing. When one thing is selected on the canvas or in the tree, it is
 * loaded through a ThingRepository and copied into the text fields and choice boxes. User edits
 * set a dirty flag. When any control loses focus with that flag set, applyChanges pushes an undo
 * entry, writes the form back through the repository and raises ChangedThing. doingFill stops
 * programmatic filling from counting as an edit, and currentThingId ties selection, undo refresh
 * and saving to the thing on show.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldInteger;
import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.ThingType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.Thing;
import dk.dordevio.MR_LaserCut2.Repositories.ThingRepository;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import lombok.SneakyThrows;

public class ThingDataController extends AnchorPane implements Initializable, IDelegate 
{

	@FXML
	public ChoiceBox<ThingType> CHOICE_THING_TYPE;
	@FXML
	public TextField TEXT_START_X;
	@FXML
	public TextField TEXT_START_Y;
	
	@FXML
	public TextField TEXT_MEASUREMENT_A;
	
	@FXML
	public TextField TEXT_MEASUREMENT_B;
	
	@FXML
	public TextField TEXT_MEASUREMENT_C;
	
	@FXML
	public TextField TEXT_MEASUREMENT_D;
	
	@FXML
	public TextField TEXT_MEASUREMENT_E;
	
	@FXML
	public TextField TEXT_MEASUREMENT_F;

	@FXML
	public ChoiceBox<SurfacePatternType> CHOICE_PATTERN_1;
	@FXML
	public ChoiceBox<BrickSize> CHOICE_BRICKS_1;	
	
	@FXML
	public TextField TEXT_SIZE_1;

	@FXML
	public ChoiceBox<SurfacePatternType> CHOICE_PATTERN_2;
	@FXML
	public ChoiceBox<BrickSize> CHOICE_BRICKS_2;	
	
	@FXML
	public TextField TEXT_SIZE_2;

	@FXML
	public TextField TEXT_SEGMENTS;


	/**
	 * Number wrappers around the FXML text fields, used to read and write numeric values; they
	 * stay null until initialize creates them, and fillTab, setScale and applyChanges all go
	 * through them.
	 */
	TextFieldDouble FLOAT_TEXT_START_X = null;
	TextFieldDouble FLOAT_TEXT_START_Y = null;
	TextFieldDouble FLOAT_TEXT_MEASUREMENT_A = null;
	TextFieldDouble FLOAT_TEXT_MEASUREMENT_B = null;
	TextFieldDouble FLOAT_TEXT_MEASUREMENT_C = null;
	TextFieldDouble FLOAT_TEXT_MEASUREMENT_D = null;
	TextFieldDouble FLOAT_TEXT_MEASUREMENT_E = null;
	TextFieldDouble FLOAT_TEXT_MEASUREMENT_F = null;
	TextFieldInteger INT_TEXT_SEGMENTS = null;
	TextFieldDouble FLOAT_TEXT_SIZE_1 = null;
	TextFieldDouble FLOAT_TEXT_SIZE_2 = null;

	/**
	 * Id of the thing shown in the form; it starts at 0 and changes only when a selection loads a
	 * thing that exists. applyChanges saves to this id, and UndoneThing events refresh the form
	 * only when their id matches it.
	 */
	private int currentThingId = 0;
	/**
	 * True only while fillTab sets control values, so the change listeners do not treat those
	 * programmatic writes as user edits.
	 */
	private boolean doingFill = false; 
	/**
	 * Dirty flag. Any user edit sets it; the focus-loss handler clears it after saving. A control
	 * that loses focus with no edit since the last save or fill writes nothing.
	 */
	private boolean fieldChanged = false;
	
	
	@Override
	public void initialize(URL location, ResourceBundle resources) 
	{
		// Registers this panel for selection, tree selection, UI scale, constraint and undo
		// events; handleEvent dispatches on the type.
		GlobalEvents.AddSubscriber(GlobalEventType.SelectionThing, this);
		GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionThing, this);
		GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);
		GlobalEvents.AddSubscriber(GlobalEventType.ChangedConstraints, this);

		GlobalEvents.AddSubscriber(GlobalEventType.UndoneThing, this);
		
		// Each wrapper wraps the injected control, so the @FXML fields must already be injected
		// when initialize runs.
		FLOAT_TEXT_START_X = new TextFieldDouble(TEXT_START_X);
		FLOAT_TEXT_START_Y = new TextFieldDouble(TEXT_START_Y);
		FLOAT_TEXT_MEASUREMENT_A = new TextFieldDouble(TEXT_MEASUREMENT_A);
		FLOAT_TEXT_MEASUREMENT_B = new TextFieldDouble(TEXT_MEASUREMENT_B);
		FLOAT_TEXT_MEASUREMENT_C = new TextFieldDouble(TEXT_MEASUREMENT_C);
		FLOAT_TEXT_MEASUREMENT_D = new TextFieldDouble(TEXT_MEASUREMENT_D);
		FLOAT_TEXT_MEASUREMENT_E = new TextFieldDouble(TEXT_MEASUREMENT_E);
		FLOAT_TEXT_MEASUREMENT_F = new TextFieldDouble(TEXT_MEASUREMENT_F);
		INT_TEXT_SEGMENTS = new TextFieldInteger(TEXT_SEGMENTS);
		FLOAT_TEXT_SIZE_1 = new TextFieldDouble(TEXT_SIZE_1);
		FLOAT_TEXT_SIZE_2 = new TextFieldDouble(TEXT_SIZE_2);
		
		// Fires on every focus change but acts only on focus loss (new value false) while the form
		// is dirty. Example: the user types 12.5 into measurement A, the text listener sets
		// fieldChanged, and tabbing away saves. The flag is then reset and adjustUI runs again,
		// because the saved thing type may have changed which fields apply.
		ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<Boolean>() 
		{
		    @Override
			public void changed
		    (
		    	ObservableValue<? extends Boolean> observable,
		    	Boolean oldPropertyValue, 
		    	Boolean newPropertyValue
		    ) 
		    {
		    	// Gaining focus (true) is ignored; only leaving a control can commit.
		    	if (!newPropertyValue) 
		    	{
		    		if (fieldChanged)
		    		{
		    			// applyChanges ignores its event argument, so null is passed.
		    			applyChanges(null);
		    			fieldChanged = false;
		    			adjustUI();
		    		}
		        }
		    }
		};

		// Marks the form dirty on any text change that is not part of fillTab, including partial
		// input such as a lone minus sign.
		ChangeListener<String> textFieldChangedHandler = new ChangeListener<String>() 
		{
		    @Override
			public void changed
		    (
		    	ObservableValue<? extends String> observable,
		    	String oldPropertyValue, 
		    	String newPropertyValue
		    ) 
		    {
		    	if (!doingFill) fieldChanged = true;
		    }
		};

		// Choice boxes report edits through the selected index, a Number, so they need a listener
		// of their own.
		ChangeListener<Number> choiceFieldChangedHandler = new ChangeListener<Number>() 
		{
			@Override 
			public void changed(
				ObservableValue<? extends Number>observableValue, 
				Number oldPropertyValue, 
				Number newPropertyValue
			) 
			{
		    	if (!doingFill) fieldChanged = true;
			}
		};

		// Every editable control gets the same focus handler, so leaving any one of them saves the
		// whole form, not just that control.
		CHOICE_THING_TYPE.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_START_X.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_START_Y.focusedProperty().addListener(textFieldFocusHandler);
		
		TEXT_SEGMENTS.focusedProperty().addListener(textFieldFocusHandler);

		TEXT_MEASUREMENT_A.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MEASUREMENT_B.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MEASUREMENT_C.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MEASUREMENT_D.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MEASUREMENT_E.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_MEASUREMENT_F.focusedProperty().addListener(textFieldFocusHandler);
		
		CHOICE_PATTERN_1.focusedProperty().addListener(textFieldFocusHandler);
		CHOICE_BRICKS_1.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_SIZE_1.focusedProperty().addListener(textFieldFocusHandler);

		CHOICE_PATTERN_2.focusedProperty().addListener(textFieldFocusHandler);
		CHOICE_BRICKS_2.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_SIZE_2.focusedProperty().addListener(textFieldFocusHandler);

		
		
		// Choice boxes are watched through their selection model's index, while text fields are
		// watched through their text property.
		CHOICE_THING_TYPE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
		TEXT_START_X.textProperty().addListener(textFieldChangedHandler);
		TEXT_START_Y.textProperty().addListener(textFieldChangedHandler);

		TEXT_SEGMENTS.textProperty().addListener(textFieldChangedHandler);

		TEXT_MEASUREMENT_A.textProperty().addListener(textFieldChangedHandler);
		TEXT_MEASUREMENT_B.textProperty().addListener(textFieldChangedHandler);
		TEXT_MEASUREMENT_C.textProperty().addListener(textFieldChangedHandler);
		TEXT_MEASUREMENT_D.textProperty().addListener(textFieldChangedHandler);
		TEXT_MEASUREMENT_E.textProperty().addListener(textFieldChangedHandler);
		TEXT_MEASUREMENT_F.textProperty().addListener(textFieldChangedHandler);
		
		CHOICE_PATTERN_1.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
		CHOICE_BRICKS_1.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
		TEXT_SIZE_1.textProperty().addListener(textFieldChangedHandler);
		
		CHOICE_PATTERN_2.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
		CHOICE_BRICKS_2.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
		TEXT_SIZE_2.textProperty().addListener(textFieldChangedHandler);
}

	@Override
	@SneakyThrows
	@SuppressWarnings("resource")
	public void handleEvent(GlobalEventType eventType, int id) 
	{
		switch (eventType) 
		{
			case UIScaleChanged:
				// Rescales the start fields straight away so they match the new global UI scale.
				setScale(GlobalStuff.GetUIScale());
				break;
			case ChangedConstraints:
				AdjustUIForConstraints();
				break;
			
			// Acts only when exactly one item is selected. With zero or several selected, the form
			// keeps showing the previous thing and currentThingId does not change.
			case SelectionThing:
				// only interested in selections for a single Thing
				List<SelectedItem> items = GlobalStuff.GetSelectedItems();
				if (items.size() == 1)
				{
					SelectedItem item = items.getFirst();
					LaserCutContext context = GlobalStuff.GetCurrentContext();
					if (context != null)
					{
						// A repository is opened for each event and closed by try-with-resources.
						// A missing context or an unknown id leaves the form unchanged.
						try (ThingRepository repo = new ThingRepository(context))
						{
							Thing thing = repo.GetById(item.id);
							if (thing != null)
							{
								currentThingId = thing.Id;
								fillTab(thing);
								// Scale and constraints are applied after filling, so the freshly
								// set start values are shown at the current UI scale.
								setScale(GlobalStuff.GetUIScale());
								AdjustUIForConstraints();
							}							
						}
					}
				}
				break;
			// Loads the thing picked in the tree the same way, but without rescaling or adjusting
			// for constraints, and with no single-selection check.
			case TreeSelectionThing:
				EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
				LaserCutContext context = GlobalStuff.GetCurrentContext();
				if (context != null)
				{
					try (ThingRepository repo = new ThingRepository(context))
					{
						Thing thing = repo.GetById(idType.id);
						if (thing != null)
						{
							currentThingId = thing.Id;
							fillTab(thing);
						}							
					}
				}
				break;
				
			// An undo of another thing does not disturb this form. For the shown thing, the record
			// is fetched again so the fields show the restored values.
			case UndoneThing:
				if (id == currentThingId)
				{
					try (ThingRepository repo = new ThingRepository(GlobalStuff.GetCurrentContext()))
					{
						Thing thing = repo.GetById(id);
						fillTab(thing);			
					}
				}
				break;
			}
	}

	/**
	 * Only the start X and Y wrappers receive the UI scale; measurements and surface sizes are
	 * left as they are.
	 */
	private void setScale(int scale)
	{
		FLOAT_TEXT_START_X.setScale(scale);
		FLOAT_TEXT_START_Y.setScale(scale);
	}

	/**
	 * Copies every field of the thing into the controls, resetting each choice box's items from
	 * its enum's values before selecting the thing's value. Resetting items changes the selected
	 * index, which is why the doingFill guard has to cover the choice boxes as well as the text
	 * fields.
	 */
	private void fillTab(Thing thing) 
	{
		doingFill = true;
		CHOICE_THING_TYPE.setItems(FXCollections.observableArrayList(ThingType.values()));
		CHOICE_THING_TYPE.setValue(thing.ThingType);

		FLOAT_TEXT_START_X.setDoubleValue(thing.StartX);
		FLOAT_TEXT_START_Y.setDoubleValue(thing.StartY);

		FLOAT_TEXT_MEASUREMENT_A.setDoubleValue(thing.MeasurementA);
		FLOAT_TEXT_MEASUREMENT_B.setDoubleValue(thing.MeasurementB);
		FLOAT_TEXT_MEASUREMENT_C.setDoubleValue(thing.MeasurementC);
		FLOAT_TEXT_MEASUREMENT_D.setDoubleValue(thing.MeasurementD);
		FLOAT_TEXT_MEASUREMENT_E.setDoubleValue(thing.MeasurementE);
		FLOAT_TEXT_MEASUREMENT_F.setDoubleValue(thing.MeasurementF);
		
		INT_TEXT_SEGMENTS.setIntValue(thing.Segments);
		
		CHOICE_PATTERN_1.setItems(FXCollections.observableArrayList(SurfacePatternType.values()));
		CHOICE_PATTERN_1.setValue(thing.SurfaceType1);

		CHOICE_BRICKS_1.setItems(FXCollections.observableArrayList(BrickSize.values()));
		CHOICE_BRICKS_1.setValue(thing.BrickSize1);
		
		FLOAT_TEXT_SIZE_1.setDoubleValue(thing.SurfaceSize1);
		
		CHOICE_PATTERN_2.setItems(FXCollections.observableArrayList(SurfacePatternType.values()));
		CHOICE_PATTERN_2.setValue(thing.SurfaceType2);

		CHOICE_BRICKS_2.setItems(FXCollections.observableArrayList(BrickSize.values()));
		CHOICE_BRICKS_2.setValue(thing.BrickSize2);

		FLOAT_TEXT_SIZE_2.setDoubleValue(thing.SurfaceSize2);
		// The guard is cleared before adjustUI, which only enables or disables controls and
		// changes no values.
		doingFill = false;
		
		adjustUI();
	}

	/**
	 * Loads the current thing again by currentThingId, so changes apply to the stored record
	 * rather than to a copy held by the form. It then overwrites type, start point, the six
	 * measurements and both surface settings from the controls, saves with Update and announces
	 * the change with the thing's id.
	 */
	@SneakyThrows
	private void applyChanges(ActionEvent event) 
	{
		LaserCutContext context = GlobalStuff.GetCurrentContext();
		try (ThingRepository repo = new ThingRepository(context))
		{
			Thing thing = repo.GetById(currentThingId);

			ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
			// The undo entry is pushed before any field is overwritten, while the thing still
			// holds its saved values; its label uses the thing's display name.
			stack.push(new ChangeEdit(thing, "Thing " + thing.DisplayName()));
					
			thing.ThingType = CHOICE_THING_TYPE.getValue();
			thing.StartX = FLOAT_TEXT_START_X.getDoubleValue();
			thing.StartY = FLOAT_TEXT_START_Y.getDoubleValue();
			
			thing.MeasurementA = FLOAT_TEXT_MEASUREMENT_A.getDoubleValue();
			thing.MeasurementB = FLOAT_TEXT_MEASUREMENT_B.getDoubleValue();
			thing.MeasurementC = FLOAT_TEXT_MEASUREMENT_C.getDoubleValue();
			thing.MeasurementD = FLOAT_TEXT_MEASUREMENT_D.getDoubleValue();
			thing.MeasurementE = FLOAT_TEXT_MEASUREMENT_E.getDoubleValue();
			thing.MeasurementF = FLOAT_TEXT_MEASUREMENT_F.getDoubleValue();

			thing.SurfaceType1 = CHOICE_PATTERN_1.getValue();
			thing.BrickSize1 = CHOICE_BRICKS_1.getValue();
			thing.SurfaceSize1 = FLOAT_TEXT_SIZE_1.getDoubleValue();

			thing.SurfaceType2 = CHOICE_PATTERN_2.getValue();
			thing.BrickSize2 = CHOICE_BRICKS_2.getValue();
			thing.SurfaceSize2 = FLOAT_TEXT_SIZE_2.getDoubleValue();

			repo.Update(thing);
			
			// Other listeners learn which thing changed only through this event and its id.
			GlobalEvents.RaiseEvent(GlobalEventType.ChangedThing, thing.Id);
		}
	}

	private void AdjustUIForConstraints()
	{
		
	}

	/**
	 * Enables the measurement and segment fields that apply to the selected thing type.
	 * GardenWall_1 uses A to E and Chimney_1 uses A to D, and both disable segments. Any other
	 * type leaves every control in whatever state the previous type left it.
	 */
	private void adjustUI() 
	{
		ThingType type = CHOICE_THING_TYPE.getValue();
		switch(type)
		{
		case GardenWall_1:
			TEXT_MEASUREMENT_A.setDisable(false);
			TEXT_MEASUREMENT_B.setDisable(false);
			TEXT_MEASUREMENT_C.setDisable(false);
			TEXT_MEASUREMENT_D.setDisable(false);
			TEXT_MEASUREMENT_E.setDisable(false);
			TEXT_MEASUREMENT_F.setDisable(true);
			
			TEXT_SEGMENTS.setDisable(true);
			
			break;
		case Chimney_1:
			TEXT_MEASUREMENT_A.setDisable(false);
			TEXT_MEASUREMENT_B.setDisable(false);
			TEXT_MEASUREMENT_C.setDisable(false);
			TEXT_MEASUREMENT_D.setDisable(false);
			TEXT_MEASUREMENT_E.setDisable(true);
			TEXT_MEASUREMENT_F.setDisable(true);

			TEXT_SEGMENTS.setDisable(true);
			break;
		}
	}	
}
