/*
 * Loads storage settings from a properties resource on the system class path into one static
 * Properties object that stays filled for later readers. main loads the default resource, prints
 * each key and then asks the factory for a storage manager.
 */
package core.data.storage.init;

import core.data.storage.StorageManager;
import core.data.storage.StorageManagerFactory;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

//load  properties for accessing a data storage
public class LoadData {
    public static final String propsResourceDefault="resource.properties";
    /**
     * The one-argument loader changes this name before it loads.
     */
    public static  String propsResource=propsResourceDefault;
    public static Properties jdoProperties=new Properties();


    public static void loadJdoProperties()throws IOException {

        // Properties.load adds to the entries already held, so a second load merges keys with
        // later values winning. A missing resource gives a null stream, and load throws.
        jdoProperties.load(ClassLoader.getSystemResourceAsStream(propsResource));
    }
    public static  void loadJdoProperties(String propsResource)throws IOException{
        LoadData.propsResource=propsResource;
        loadJdoProperties();
    }

    public enum RequiredProperties{
        storageManagerClass, jdoResource
    }

    public static void main(String[] args) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException{
        LoadData.loadJdoProperties();
        System.out.println("LoadData.jdoProperties.size():  "+LoadData.jdoProperties.size());
        if(LoadData.jdoProperties!=null){
            Enumeration pns=LoadData.jdoProperties.propertyNames();
            while(pns.hasMoreElements()){
                System.out.println(pns.nextElement());
            }
        }

        StorageManager sm= StorageManagerFactory.getStorageManager();
        System.out.println("sm created:   "+(sm!=null));
    }
}
