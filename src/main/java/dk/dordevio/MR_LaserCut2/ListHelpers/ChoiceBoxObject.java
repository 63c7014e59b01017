package dk.dordevio.MR_LaserCut2.ListHelpers;

/*
    A key and the text a ChoiceBox shows for it.
*/
public class ChoiceBoxObject {

    private String key;
    private String value;

    public ChoiceBoxObject(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * A ChoiceBox shows toString(), so the list displays value while getKey() identifies the
     * choice.
     */
    @Override
    public String toString() {
        return value;
    }
}
