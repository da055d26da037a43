package unnamed;

import java.util.List;

/**
 * Holds a list and a flag; items stays null until setItems is called.
 */
public class ItemListState {
    private List items;

    private boolean flag;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
