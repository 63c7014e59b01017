/*
 * Edits one wall segment layer in a JavaFX form. A tree-selection event looks up the layer through
 * a repository and copies its values into the controls by calling fillTab; the doingFill flag
 * stops these programmatic writes from counting as user edits. Each text or selection change by
 * the user sets a shared fieldChanged flag. When any control then loses focus, applyChanges
 * records an undo entry, writes every control back into the layer and raises
 * ChangedWallSegmentLayer. An undo event for the layer on display reloads the form, and adjustUI
 * enables or disables controls according to the chosen layer type.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.WallSegmentLayer;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentLayerRepository;

import java.net.URL;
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

public class WallLayerDataController extends AnchorPane implements Initializable, IDelegate {

	@FXML public TextField TEXT_LAYER_NAME;
	@FXML public ChoiceBox<WallLayerType> CHOICE_LAYER_TYPE;
	@FXML public TextField TEXT_LAYER_WIDTH_A;
	@FXML public TextField TEXT_LAYER_WIDTH_B;
	@FXML public TextField TEXT_LAYER_OVERHEIGHT_1;
	@FXML public TextField TEXT_LAYER_OVERHEIGHT_2;
	@FXML public TextField TEXT_LAYER_OFFSET_X;
	@FXML public ChoiceBox<SurfacePatternType> CHOICE_LAYER_SURFACE;
	@FXML public ChoiceBox<BrickSize> CHOICE_BRICKS;
	@FXML public TextField TEXT_LAYER_SIZE;

	/**
	 * Double-valued wrappers around the injected text fields. They are created in initialize,
	 * after FXML has injected the fields they wrap, and fillTab and applyChanges read and write
	 * numbers through them.
	 */
	TextFieldDouble FLOAT_TEXT_LAYER_WIDTH_A;
	TextFieldDouble FLOAT_TEXT_LAYER_WIDTH_B;
	TextFieldDouble FLOAT_TEXT_LAYER_OVERHEIGHT_1;
	TextFieldDouble FLOAT_TEXT_LAYER_OVERHEIGHT_2;
	TextFieldDouble FLOAT_TEXT_LAYER_OFFSET_X;
	TextFieldDouble FLOAT_TEXT_LAYER_SIZE;

	/**
	 * Id of the layer on display, 0 until a selection loads one. applyChanges uses it to fetch the
	 * layer, and the undo branch uses it to filter events.
	 */
	private int currentLayerId = 0;
	/**
	 * True only while fillTab writes to the controls, so the change listeners ignore those writes.
	 */
	private boolean doingFill = false;
	/**
	 * One flag covers all controls, so leaving any control after an edit applies the values of
	 * every field at once.
	 */
	private boolean fieldChanged = false;

	public WallLayerDataController() {
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {

		// Subscribe to delegate events
		GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegmentLayer, this);
		// UIScaleChanged gets no case in handleEvent, so it is registered but ignored by the
		// switch.
		GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);
		GlobalEvents.AddSubscriber(GlobalEventType.UndoneWallSegmentLayer, this);

		// Setup the text fields with doubles
		FLOAT_TEXT_LAYER_WIDTH_A = new TextFieldDouble(TEXT_LAYER_WIDTH_A);
		FLOAT_TEXT_LAYER_WIDTH_B = new TextFieldDouble(TEXT_LAYER_WIDTH_B);
		FLOAT_TEXT_LAYER_OVERHEIGHT_1 = new TextFieldDouble(TEXT_LAYER_OVERHEIGHT_1);
		FLOAT_TEXT_LAYER_OVERHEIGHT_2 = new TextFieldDouble(TEXT_LAYER_OVERHEIGHT_2);
		FLOAT_TEXT_LAYER_OFFSET_X = new TextFieldDouble(TEXT_LAYER_OFFSET_X);
		FLOAT_TEXT_LAYER_SIZE = new TextFieldDouble(TEXT_LAYER_SIZE);

		// Shared by all ten controls. A choice-box edit is therefore applied only when that choice
		// box loses focus, not when its selection changes.
		ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				// Example: the user types in width A and tabs to width B. Width A reports focus
				// false with fieldChanged true, so the edit is applied once; width B gaining focus
				// does nothing.
				if (!newPropertyValue && fieldChanged) {
					// focus went away, changes have been made. apply them.
					applyChanges(null);
					fieldChanged = false;
					// Runs after the apply because the layer type may just have changed, which
					// changes which fields are editable.
					adjustUI();  // Update disabled status of the fields
				}
			}
		};
		ChangeListener<String> textFieldChangedHandler = new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> arg0, String oldPropertyValue, String newPropertyValue) {
				if (doingFill) return;
				fieldChanged = true;
			}
		};
		// Listens to the selected index rather than the value, hence Number; any index change,
		// including a cleared selection, marks the form as changed.
		ChangeListener<Number> choiceFieldChangedHandler = new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> arg0, Number oldPropertyValue, Number newPropertyValue) {
				if (doingFill) return;
				fieldChanged = true;
			}
		};

		// Register the focus change handlers
		TEXT_LAYER_NAME.focusedProperty().addListener(textFieldFocusHandler);
		CHOICE_LAYER_TYPE.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_LAYER_WIDTH_A.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_LAYER_WIDTH_B.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_LAYER_OVERHEIGHT_1.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_LAYER_OVERHEIGHT_2.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_LAYER_OFFSET_X.focusedProperty().addListener(textFieldFocusHandler);
		CHOICE_LAYER_SURFACE.focusedProperty().addListener(textFieldFocusHandler);
		CHOICE_BRICKS.focusedProperty().addListener(textFieldFocusHandler);
		TEXT_LAYER_SIZE.focusedProperty().addListener(textFieldFocusHandler);

		// Register the change changed handlers, to remember, that the fields have been changed
		TEXT_LAYER_NAME.textProperty().addListener(textFieldChangedHandler);
		CHOICE_LAYER_TYPE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
		TEXT_LAYER_WIDTH_A.textProperty().addListener(textFieldChangedHandler);
		TEXT_LAYER_WIDTH_B.textProperty().addListener(textFieldChangedHandler);
		TEXT_LAYER_OVERHEIGHT_1.textProperty().addListener(textFieldChangedHandler);
		TEXT_LAYER_OVERHEIGHT_2.textProperty().addListener(textFieldChangedHandler);
		TEXT_LAYER_OFFSET_X.textProperty().addListener(textFieldChangedHandler);
		CHOICE_LAYER_SURFACE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
		CHOICE_BRICKS.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
		TEXT_LAYER_SIZE.textProperty().addListener(textFieldChangedHandler);
	}

	@Override
	@SneakyThrows
	public void handleEvent(GlobalEventType eventType, int id) {
		// For tree selection the id argument is not used; the layer id comes from the globally
		// selected tree item instead. If there is no context or no matching layer, the previous
		// layer id and the field contents stay as they were.
		switch (eventType) {
			case TreeSelectionWallSegmentLayer:
				EntityIdType entType = GlobalStuff.GetSelectedTreeItem();
				LaserCutContext context = GlobalStuff.GetCurrentContext();
				if (context != null) {
					try (WallSegmentLayerRepository wsl = new WallSegmentLayerRepository(context)) {
						final WallSegmentLayer layer = wsl.GetById(entType.id);
						if (layer != null) {
							currentLayerId = layer.Id;
							fillTab(layer);
						}
					}
				}
				break;

			case UndoneWallSegmentLayer:
				// Undo events for layers other than the one on display are ignored, so an undo
				// never overwrites an unrelated form.
				if (id != currentLayerId) break;
				try (WallSegmentLayerRepository wsl = new WallSegmentLayerRepository(GlobalStuff.GetCurrentContext())) {
					final WallSegmentLayer layer = wsl.GetById(id);
					fillTab(layer);
				}
				break;
		}
	}

	/**
	 * Fills every control from the layer, then sets the enabled state. Because doingFill is set
	 * for the whole body, the text and index listeners fire but leave fieldChanged untouched.
	 */
	private void fillTab(WallSegmentLayer layer) {
		doingFill = true;

		TEXT_LAYER_NAME.setText(layer.Name);

		// The item list is rebuilt from all enum values on each fill, before setValue selects the
		// layer's entry.
		CHOICE_LAYER_TYPE.setItems(FXCollections.observableArrayList(WallLayerType.values()));
		CHOICE_LAYER_TYPE.setValue(layer.LayerType);
		FLOAT_TEXT_LAYER_WIDTH_A.setDoubleValue(layer.WidthA);
		FLOAT_TEXT_LAYER_WIDTH_B.setDoubleValue(layer.WidthB);
		FLOAT_TEXT_LAYER_OVERHEIGHT_1.setDoubleValue(layer.OverHeight1);
		FLOAT_TEXT_LAYER_OVERHEIGHT_2.setDoubleValue(layer.OverHeight2);
		FLOAT_TEXT_LAYER_OFFSET_X.setDoubleValue(layer.Offset1);

		CHOICE_LAYER_SURFACE.setItems(FXCollections.observableArrayList(SurfacePatternType.values()));
		CHOICE_LAYER_SURFACE.setValue(layer.WallSurfaceType);
		CHOICE_BRICKS.setItems(FXCollections.observableArrayList(BrickSize.values()));
		CHOICE_BRICKS.setValue(layer.WallBrickSize);
		FLOAT_TEXT_LAYER_SIZE.setDoubleValue(layer.WallSurfaceSize);

		// Called inside the doingFill window, so the enabled state matches the loaded layer type
		// before any user edit.
		adjustUI();

		doingFill = false;
	}

	@SneakyThrows
	private void applyChanges(ActionEvent event) {
		LaserCutContext context = GlobalStuff.GetCurrentContext();

		try (WallSegmentLayerRepository wsl = new WallSegmentLayerRepository(context)) {
			WallSegmentLayer layer = wsl.GetById(currentLayerId);

			// Save copy for undo
			ChangeHistoryStack changeHistoryStack = GlobalStuff.GetChangeHistoryStack();
			// Pushed before any field is overwritten, so the entry is created while the layer
			// still holds its earlier values.
			changeHistoryStack.push(new ChangeEdit(layer,  "Layer " + layer.DisplayName()));

			// Disabled controls are copied too, so values hidden by the layer type are kept rather
			// than cleared.
			layer.Name = TEXT_LAYER_NAME.getText();
			layer.LayerType = CHOICE_LAYER_TYPE.getValue();
			layer.WidthA = FLOAT_TEXT_LAYER_WIDTH_A.getDoubleValue();
			layer.WidthB = FLOAT_TEXT_LAYER_WIDTH_B.getDoubleValue();
			layer.OverHeight1 = FLOAT_TEXT_LAYER_OVERHEIGHT_1.getDoubleValue();
			layer.OverHeight2 = FLOAT_TEXT_LAYER_OVERHEIGHT_2.getDoubleValue();
			layer.Offset1 = FLOAT_TEXT_LAYER_OFFSET_X.getDoubleValue();

			layer.WallSurfaceType = CHOICE_LAYER_SURFACE.getValue();
			layer.WallBrickSize = CHOICE_BRICKS.getValue();
			layer.WallSurfaceSize = FLOAT_TEXT_LAYER_SIZE.getDoubleValue();

			// Sent with the layer id so other listeners can refresh that layer.
			GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallSegmentLayer, layer.Id);
		}
	}

	/**
	 * Sets which controls are editable for each layer type. Base: only surface, bricks and size.
	 * WindowRecess: only width A. WallRecess: all eight. ConcreteStructure: widths A and B. The
	 * name and type controls are never disabled here.
	 */
	private void adjustUI() {
		// Enable or disable the fields according to the type of layer
		WallLayerType layerType = CHOICE_LAYER_TYPE.getValue();
		switch (layerType)
		{
			case Base:
				TEXT_LAYER_WIDTH_A.setDisable(true);
				TEXT_LAYER_WIDTH_B.setDisable(true);
				TEXT_LAYER_OVERHEIGHT_1.setDisable(true);
				TEXT_LAYER_OVERHEIGHT_2.setDisable(true);
				TEXT_LAYER_OFFSET_X.setDisable(true);
				CHOICE_LAYER_SURFACE.setDisable(false);
				CHOICE_BRICKS.setDisable(false);
				TEXT_LAYER_SIZE.setDisable(false);
				break;
			case WindowRecess:
				TEXT_LAYER_WIDTH_A.setDisable(false);
				TEXT_LAYER_WIDTH_B.setDisable(true);
				TEXT_LAYER_OVERHEIGHT_1.setDisable(true);
				TEXT_LAYER_OVERHEIGHT_2.setDisable(true);
				TEXT_LAYER_OFFSET_X.setDisable(true);
				CHOICE_LAYER_SURFACE.setDisable(true);
				CHOICE_BRICKS.setDisable(true);
				TEXT_LAYER_SIZE.setDisable(true);
				break;
			case WallRecess:
				TEXT_LAYER_WIDTH_A.setDisable(false);
				TEXT_LAYER_WIDTH_B.setDisable(false);
				TEXT_LAYER_OVERHEIGHT_1.setDisable(false);
				TEXT_LAYER_OVERHEIGHT_2.setDisable(false);
				TEXT_LAYER_OFFSET_X.setDisable(false);
				CHOICE_LAYER_SURFACE.setDisable(false);
				CHOICE_BRICKS.setDisable(false);
				TEXT_LAYER_SIZE.setDisable(false);
				break;
			case ConcreteStructure:
				TEXT_LAYER_WIDTH_A.setDisable(false);
				TEXT_LAYER_WIDTH_B.setDisable(false);
				TEXT_LAYER_OVERHEIGHT_1.setDisable(true);
				TEXT_LAYER_OVERHEIGHT_2.setDisable(true);
				TEXT_LAYER_OFFSET_X.setDisable(true);
				CHOICE_LAYER_SURFACE.setDisable(true);
				CHOICE_BRICKS.setDisable(true);
				TEXT_LAYER_SIZE.setDisable(true);
				break;
		}
	}


}
