package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.CompanyDAO;

import java.util.List;

/**
 * Company record; identityPool is mapped from JSON "identity_pool". Stored and pruned through
 * CompanyDAO.
 */
public class Company extends SSBaseModel {

    @Expose
    private String companyName;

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
     * Removes stored companies whose ids are not listed in validIDs, meant to run after a sync
     * supplies the current set.
     */
    public static void deleteUnwantedEntries(Context context, List<String> validIDs) {
        CompanyDAO companyDAO = new CompanyDAO();
        companyDAO.deleteEntriesFromList(context, validIDs);
    }
}
