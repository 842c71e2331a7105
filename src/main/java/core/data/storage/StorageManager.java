/*
 * Declares the storage operations callers use: typed collection and single-object lookups, and
 * create, delete and field-by-field update of stored objects, plus access to the current JDO
 * transaction.
 */
package core.data.storage;

import java.util.Collection;

import javax.jdo.Query;
import javax.jdo.Transaction;

public interface StorageManager {
    //find all objects in the given store, such as file, database or other store
    public <T> Collection<T> findAll(Class<T> clazz)throws RuntimeException;

    public Object findById(Object objId)throws RuntimeException;

    public<T> Collection<T> findByQuery(Query q)throws RuntimeException;

    public <T> Collection<T> findByQuery(Class<T> clazz, String filter)throws RuntimeException;

    public <T> Collection<T> findByField(Class<T> clazz, String fieldName, Object value, String operation);

    /**
     * The three arrays pair up by index, and their conditions are joined with &&.
     */
    public<T> Collection<T>  findByField(Class<T> clazz, String[] fieldNames, Object[] values, String[] opers);

    public void create(Object objComponent)throws RuntimeException;

    public void delete(Object objComponent)throws RuntimeException;

    public Object update(Object oriComponent, Object changedComponent, String[] fields)throws RuntimeException;

    public Transaction getCurrentTransaction()throws RuntimeException;

}
