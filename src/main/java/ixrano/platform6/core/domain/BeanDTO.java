/*
 * Base class for persisted records. Subclasses answer the audit-log form name, title and type
 * through the abstract getters, usually by falling back from the protected fields to a default.
 * The create and update user and date are plain properties that PojoUtil.setSysProperties fills
 * before a write.
 */
package ixrano.platform6.core.domain;

import ixrano.platform6.core.properties.PlatformConstant;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of the platform's records: the audit-log labels and the create and update stamps.
 */
public abstract class BeanDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Protected so that a subclass getter can read it and substitute its default when it is null
     * or empty; this class declares no setter for it.
     */
    protected String logFormName;

    protected String logTitle;

    /**
     * When this is null, the subclasses shown answer module_operate.
     */
    protected PlatformConstant.LogType logType;

    private String createUser;

    private Date createDate;

    private String updateUser;

    private Date updateDate;

    public abstract String getLogFormName();

    public abstract String getLogTitle();

    public abstract PlatformConstant.LogType getLogType();

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
