/*
 * Wraps one JDO PersistenceManager, opened from the factory at construction, and serves every
 * lookup and write through it, so all methods share its one current transaction. Lookups build
 * JDOQL filters from field names, operators and parameter values. Create, delete, update and the
 * single-field lookup begin a transaction and then commit it or roll it back. Every caught failure
 * is rethrown wrapped in an unchecked RuntimeException.
 */
package core.data.storage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import javax.jdo.Extent;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;

public class DataStoreExecutor implements StorageManager {
    protected PersistenceManagerFactory pmf;
    protected PersistenceManager pm;

    DataStoreExecutor(PersistenceManagerFactory pmf){
        this.pmf = pmf;
        pm = pmf.getPersistenceManager();

    }



    public <T> Collection<T> findAll(Class<T> clazz) {
        Collection result = null;

        try {
            // Runs with no filter and no transaction, so every stored instance of clazz is
            // returned.
            result = (Collection<T>) this.pm.newQuery(clazz).execute();

        } catch (Exception e) {
            e.printStackTrace();
            throw  new RuntimeException(e);
        }
        return result;
    }

    public Object findById(Object objId){
        Object result = null;

        try {
            // Passing false skips checking that the object exists in the datastore, so the
            // instance returned may not be loaded yet.
            result = this.pm.getObjectById(objId, false);
        } catch (Exception e) {
            e.printStackTrace();
            throw  new RuntimeException(e);}
        return result;

    }

    public <T> Collection<T> findByField(Class<T> clazz, String fieldName, Object value, String operation) {
        Collection result = null;
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();

            // The filter has the form field operation p1, for example age >= p1. Because p1 is
            // declared with the value's runtime class, 18 gives java.lang.Integer p1. A null value
            // throws inside the try, which rolls back and rethrows.
            Query sql = this.pm.newQuery(clazz, fieldName + " " + operation + " p1");
            sql.declareParameters(value.getClass().getName() + " p1");
            result = (Collection<T>) sql.execute(value);
            tx.commit();
        } catch (Exception e) {
            e.printStackTrace();
            tx.rollback();
            throw  new RuntimeException(e);
        }
        return result;

    }

    /**
     *
     * @param fieldNames  "name","age"
     * @param values      "John", 18
     * @param opers        ">=","<="
     */
    public<T> Collection<T>  findByField(Class<T> clazz, String[] fieldNames, Object[] values, String[] opers){
        // The three arrays pair up by index and must match in length with at least one entry; with
        // none, the step after the loop reads index 0 and throws.
        if (fieldNames.length!=values.length||fieldNames.length!=opers.length) {
            System.out.println("findByFields ERROR");
            throw new IllegalArgumentException("findByFields ERROR");
        }
        Collection results=null;
        String querySt = "";
        String paramSt="";
        int i = 0;
        // Every entry but the last gets a trailing && or comma. For the javadoc example the result
        // is name >= p0 && age <= p1 with parameters java.lang.String p0, java.lang.Integer p1.
        for (; i < fieldNames.length-1; i++) {
            querySt += fieldNames[i] + " " +opers[i]+ " p" + i + " && ";
            paramSt+=values[i].getClass().getName() +" p"+i+", ";
        }
        querySt += fieldNames[i] + " " +opers[i]+ " p" + i ;
        paramSt+=values[i].getClass().getName() +" p"+i;
        System.out.println("querySt:   "+querySt);
        try {
            // Queries the extent of clazz with subclasses excluded, outside any transaction;
            // values bind to p0, p1 and so on by position.
            Extent extent=pm.getExtent(clazz, false);
            Query query = pm.newQuery(extent, querySt);
            query.declareParameters(paramSt);
            results = (Collection<T>)query.executeWithArray(values);
            System.out.println("result size="+results.size());
        }catch(Exception e){
            e.printStackTrace();
            throw  new RuntimeException(e);
        }
        return results;
    }

    public void create(Object objComponent)throws RuntimeException {
        // A failure in begin, makePersistent or commit rolls the transaction back before the
        // wrapped exception leaves.
        Transaction tx = this.pm.currentTransaction();
        try {
            tx.begin();
            this.pm.makePersistent(objComponent);
            tx.commit();
        } catch (Exception e) {
            tx.rollback();
            throw  new RuntimeException(e);
        }

    }

    public void delete(Object objComponent)throws RuntimeException {
        Transaction tx = this.pm.currentTransaction();
        try {

            tx.begin();
            this.pm.deletePersistent(objComponent);
            tx.commit();
        } catch (Exception e) {
            tx.rollback();
            throw  new RuntimeException(e);
        }
    }

    public Object update(Object oriComponent, Object changedComponent, String[] fields)throws  RuntimeException {

        Transaction tx = this.pm.currentTransaction();
        try {
            tx.begin();

            Field field;
            try {
                // Every listed field is copied inside one transaction, so a failure on any field
                // rolls back the whole copy.
                for (String item : fields) {
                    field = oriComponent.getClass().getDeclaredField(item);

                    // Subtracting 32 from the first character's code upper-cases an ASCII
                    // lowercase letter, so age gives getAge and setAge. The getDeclared lookups
                    // only see members of oriComponent's own class, and the setter must take
                    // exactly the field's type.
                    String gMethodName = "get" + field.getName().replaceFirst(field.getName().charAt(0) + "", (char) (field.getName().charAt(0) - 32) + "");
                    Method getMethod = oriComponent.getClass().getDeclaredMethod(gMethodName);
                    String sMethodName = "set" + field.getName().replaceFirst(field.getName().charAt(0) + "", (char) (field.getName().charAt(0) - 32) + "");
                    Method setMethod = oriComponent.getClass().getDeclaredMethod(sMethodName, field.getType());

                    // The getter belongs to oriComponent's class, so changedComponent must be an
                    // instance of that class or invoke throws.
                    setMethod.invoke(oriComponent, getMethod.invoke(changedComponent));


                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                throw e;
            }

            tx.commit();

        } catch (Exception e) {
            tx.rollback();
            throw  new RuntimeException(e);
        }


        return oriComponent;
    }

    public Transaction getCurrentTransaction()throws RuntimeException{
        // This is the same transaction that the writing methods begin and commit.
        return this.pm.currentTransaction();
    }

    public <T> Collection<T> findByQuery(Query q) throws RuntimeException{
        try {
            return (Collection<T>) q.execute();
        } catch (Exception e) {
            e.printStackTrace();
            throw  new RuntimeException(e);
        }
    }

    public <T> Collection<T> findByQuery(Class<T> clazz, String filter) throws RuntimeException {
        return findByQuery(this.pm.newQuery(clazz, filter));
    }
}
