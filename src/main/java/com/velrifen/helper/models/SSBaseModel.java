/*
 * Base for the JSON-backed models. It holds the string id that equals and hashCode are built on,
 * and it can merge a newer copy into an existing object. updateWithJson parses JSON into a fresh
 * instance of the same runtime class and hands both objects to UpdateModelObjectWithModelObject.
 * That method copies values by pairing each public getX with setX through reflection.
 */
package com.velrifen.helper.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Method;

import timber.log.Timber;

public class SSBaseModel {

    @Expose
    protected String id;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public interface AsyncFetchHandler<T>{
        void onCompleted(T val);
    }

    @Override
    public boolean equals(Object obj) {
        // Objects are equal only for the same runtime class and equal ids, and the id of this
        // object must be non-null.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        SSBaseModel other = (SSBaseModel) obj;
        return this.getId().equals(other.getId());
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The class name is added in, so the same id in two different subclasses gives different
        // hashes.
        result = 31 * (result + id.hashCode());
        result = result + this.getClass().toString().hashCode();
        return result;
    }

    public void updateWithJson(JsonObject jsonObject) {
        Gson gson = new Gson();
        // A plain Gson instance is used, so @Expose does not limit which fields are read from the
        // JSON.
        SSBaseModel otherVersion = gson.fromJson(jsonObject,this.getClass());
        UpdateModelObjectWithModelObject(this,otherVersion);
    }

    public static void UpdateModelObjectWithModelObject(SSBaseModel me, SSBaseModel other)
    {
        // Returns without any change unless other is of me's class or one of its subclasses.
        if (!me.getClass().isAssignableFrom(other.getClass()))
        {
            return;
        }

        Method[] methods = me.getClass().getMethods();

        // The id is copied only when it is non-null, like the other fields.
        if (other.getId() != null)
            me.setId(other.getId());

        // copy every non-null getter value of "other" into the matching setter of "me"
        for (Method method : methods)
        {
            // Only getters declared on me's own class qualify, so getId (declared here) never
            // reaches this loop and is-prefixed getters are skipped. getX maps to setX taking
            // getX's return type.
            if (method.getDeclaringClass().equals(me.getClass()) && method.getName().startsWith("get"))
            {
                String methodName = method.getName().replace("get", "set");
                String errorStatement = "Failed to update target model. Missing method " + methodName;
                try
                {
                    Method setMethod = me.getClass().getMethod(methodName, method.getReturnType());
                    Object result = method.invoke(other, (Object[]) null);
                    // A field of me therefore keeps its value whenever other's getter returns
                    // null. Getters that take arguments, or that have no setter for their return
                    // type, end in a catch below and are only logged.
                    if (result != null)
                        setMethod.invoke(me, result);
                }
                catch (NoSuchMethodException nsme)
                {
                    Timber.e(errorStatement);
                }
                catch (Exception e)
                {
                    Timber.e(e.getMessage());
                }
            }
        }
    }
}
