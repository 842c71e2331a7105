/*
 * A small persistence-capable type that the tests store and query; their queries and updates refer
 * to its fields by the strings name and size, so renaming either field breaks those tests.
 */
package core.data.storage;

import javax.jdo.annotations.PersistenceCapable;

//persistent class of the tests, enhanced by the build
@PersistenceCapable
public class Item {
    private String name;
    private int size;

    public Item(String name, int size){
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
