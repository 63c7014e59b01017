/*
 * Holds a display name, an ImageView and a kind-plus-code pair for one insertable entry. Each
 * constructor takes one of seven type enums, sets the matching ItemType and stores that enum's id.
 * typeVal is therefore meaningful only together with the kind: ItemTypeInWallWindow with typeVal 8
 * decodes through InWallWindowType.of to Window_Dannebrog.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

import javafx.scene.image.ImageView;

public class InsertableItem {
    private final String name;
    private final ImageView image;
    /**
     * Set only by the constructors; no method here changes it.
     */
    private ItemType itemType;
    private int typeVal;
    
    public InsertableItem(String name, ImageView image, InWallWindowType type) {
    	this.name = name;
    	this.image = image;
    	this.itemType = ItemType.ItemTypeInWallWindow;
    	this.typeVal = type.getId();
    }
    public InsertableItem(String name, ImageView image,  PlasticWindowType type) {
    	this.name = name;
    	this.image = image;
    	this.itemType = ItemType.ItemTypePlasticWindow;
    	this.typeVal = type.getId();
    }
    public InsertableItem(String name, ImageView image,  WallDecorationType type) {
    	this.name = name;
    	this.image = image;
    	this.itemType = ItemType.ItemTypeWallDecoration;
    	this.typeVal = type.getId();
    }
    public InsertableItem(String name, ImageView image, HorzItemType type) {
    	this.name = name;
    	this.image = image;
    	this.itemType = ItemType.ItemTypeHorzItem;
    	this.typeVal = type.getId();
    }
    public InsertableItem(String name, ImageView image, RoofItemType type) {
    	this.name = name;
    	this.image = image;
    	this.itemType = ItemType.ItemTypeRoofItem;
    	this.typeVal = type.getId();
    }
    public InsertableItem(String name, ImageView image, ThingType type) {
    	this.name = name;
    	this.image = image;
    	this.itemType = ItemType.ItemTypeThing;
    	this.typeVal = type.getId();
    }
    /**
     * EntityType values are filed under ItemTypeSection; no constructor here produces
     * ItemTypeHorzSection.
     */
    public InsertableItem(String name, ImageView image, EntityType type) {
    	this.name = name;
    	this.image = image;
    	this.itemType = ItemType.ItemTypeSection;
    	this.typeVal = type.getId();
    }
    

    public String getName() { return name; }
    public ImageView getImage() { return image; }
    public int getTypeVal() { return typeVal; }
    /**
     * Returns the enum's declaration position, not its id. The two agree for the first three
     * kinds, but ItemTypeSection gives 3 while its id is 9.
     */
    public int getItemType() { return itemType.ordinal(); }
}
