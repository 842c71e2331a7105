/*
 * Exercises one storage manager that is built once for the whole class. Tests share the store, so
 * each one tells its items apart by distinct names or sizes. The checks cover create, find all,
 * find by id, by field conditions and by query, partial update and delete, plus the exceptions for
 * unknown classes, ids and fields.
 */
package core.data.storage;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.JDOHelper;
import javax.jdo.Query;

import org.junit.BeforeClass;
import org.junit.Test;

import core.data.storage.init.LoadData;

//each test stores items of its own in one in-memory database
public class StorageManagerTest {
    static StorageManager sm;

    @BeforeClass
    public static void start() throws Exception {
        // This must run before the factory call, because the factory reads the properties it
        // loads.
        LoadData.loadJdoProperties("test.properties");
        sm = StorageManagerFactory.getStorageManager();
    }

    @Test
    public void startGivesNamedManagerThatCreatesAndFindsAll() {
        assertEquals(DataStoreExecutor.class, sm.getClass());
        Item item = new Item("created", 1);
        sm.create(item);
        assertTrue(sm.findAll(Item.class).contains(item));
        // String is not persistence-capable, so finding all of it is expected to fail.
        assertThrows(RuntimeException.class, () -> sm.findAll(String.class));
    }

    @Test
    public void findById() {
        Item item = new Item("byId", 2);
        sm.create(item);
        assertSame(item, sm.findById(JDOHelper.getObjectId(item)));
        assertThrows(RuntimeException.class, () -> sm.findById("nosuch"));
    }

    @Test
    public void findByOneField() {
        Item big = new Item("big", 1001);
        sm.create(big);
        sm.create(new Item("notBig", 1000));
        // Among all sizes the tests create, only big exceeds 1000, so the result stays one item
        // whichever tests ran first.
        assertEquals(List.of(big), new ArrayList<>(sm.findByField(Item.class, "size", 1000, ">")));
        assertThrows(RuntimeException.class, () -> sm.findByField(Item.class, "nosuch", 1, "=="));
        // A query that fails must not leave the manager's transaction open.
        assertFalse(sm.getCurrentTransaction().isActive());
    }

    @Test
    public void findBySeveralFields() {
        Item item = new Item("range", 10);
        sm.create(item);
        sm.create(new Item("range", 12));
        sm.create(new Item("other", 11));
        // Conditions pair by index: name == range and size <= 11 keep the size-10 item, drop the
        // size-12 one, and drop other for its name.
        assertEquals(List.of(item), new ArrayList<>(sm.findByField(Item.class, new String[]{"name", "size"},
                new Object[]{"range", 11}, new String[]{"==", "<="})));
        // Two fields with only one value is a length mismatch and must be rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> sm.findByField(Item.class, new String[]{"name", "size"},
                new Object[]{"range"}, new String[]{"==", "<="}));
        assertThrows(RuntimeException.class, () -> sm.findByField(Item.class, new String[]{"name", "nosuch"},
                new Object[]{"range", 11}, new String[]{"==", "<="}));
    }

    @Test
    public void findByQuery() {
        Item item = new Item("query", 70);
        sm.create(item);
        sm.create(new Item("query", 80));
        assertEquals(List.of(item), new ArrayList<>(sm.findByQuery(Item.class, "name == 'query' && size < 75")));
        Query q = sm.getCurrentTransaction().getPersistenceManager().newQuery(Item.class, "size == 80");
        assertEquals("query", ((Item) sm.findByQuery(q).iterator().next()).getName());
    }

    @Test
    public void updateCopiesOnlyNamedFields() {
        Item item = new Item("before", 90);
        sm.create(item);
        // Only size is copied from the second item, so size becomes 91 while name stays before.
        sm.update(item, new Item("after", 91), new String[]{"size"});
        assertEquals(List.of(item), new ArrayList<>(sm.findByField(Item.class, "size", 91, "==")));
        assertEquals("before", item.getName());
        // The next assert requires size to stay 91 after this failed call, so size must not be
        // copied when another named field is unknown.
        assertThrows(RuntimeException.class, () -> sm.update(item, new Item("after", 92), new String[]{"size", "nosuch"}));
        assertEquals(91, item.getSize());
    }

    @Test
    public void delete() {
        Item item = new Item("deleted", 4);
        sm.create(item);
        sm.delete(item);
        assertFalse(sm.findAll(Item.class).contains(item));
    }
}
