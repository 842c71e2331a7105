/*
 * Builds the storage manager from two required entries in the JDO properties that LoadData holds,
 * so those properties must be loaded before this call: one names the JDO resource for the
 * persistence manager factory, the other names the manager class to create.
 */
package core.data.storage;

import java.lang.reflect.InvocationTargetException;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManagerFactory;

import core.data.storage.init.LoadData;

//create the storage manager named in the loaded properties, over the jdo resource they name
public class StorageManagerFactory {

    public static StorageManager getStorageManager() throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        PersistenceManagerFactory pmf = JDOHelper.getPersistenceManagerFactory(
                LoadData.jdoProperties.getProperty(LoadData.RequiredProperties.jdoResource.name()));
        Class clazz = Class.forName(LoadData.jdoProperties.getProperty(LoadData.RequiredProperties.storageManagerClass.name()));
        try {
            // The named class must declare a constructor taking one PersistenceManagerFactory; if
            // that constructor is missing or throws, the error is rethrown wrapped in a
            // RuntimeException.
            return (StorageManager) clazz.getDeclaredConstructor(PersistenceManagerFactory.class).newInstance(pmf);
        } catch (NoSuchMethodException | InvocationTargetException e) {
            throw  new RuntimeException(e);
        }
    }
}
