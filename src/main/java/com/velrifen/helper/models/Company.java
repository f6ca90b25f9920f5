/*
 * Company record holding a name and an identity pool id, with storage handled by CompanyDAO.
 * writeToDataBase stores one record, and the static helpers list the stored ids and delete a list
 * of ids in bulk. A sync can therefore compare stored ids with those it received and remove the
 * leftovers.
 */
package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.CompanyDAO;

import java.util.List;

public class Company extends SSBaseModel {

    @Expose
    private String companyName;

    /**
     * Only identity_pool is renamed; companyName is matched under its Java field name.
     */
    @Expose
    @SerializedName("identity_pool")
    private String identityPool;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIdentityPool() {
        return identityPool;
    }

    public void setIdentityPool(String identityPool) {
        this.identityPool = identityPool;
    }

    public void writeToDataBase(Context context) {
        new CompanyDAO().store(context, this);
    }

    public static List<String> getListOfCompanyIDs(Context context) {
        CompanyDAO companyDAO = new CompanyDAO();
        return companyDAO.getListOfStoredIDs(context);
    }

    /**
     * Removes the stored companies with the listed ids, meant to run after a sync has found the
     * ones it no longer supplies.
     */
    public static void deleteUnwantedEntries(Context context, List<String> unwantedIDlist) {
        CompanyDAO companyDAO = new CompanyDAO();
        companyDAO.deleteEntriesFromList(context, unwantedIDlist);
    }
}
