/*
 * Broker entry whose type decides which fields toString writes and which fields equals compares.
 * Its fields are filled through setters, and toString gives a comma-separated record beginning
 * with the type.
 */
package com.talrilia.spotdazong.data.entity;

/**
 * myBrokerType selects the fields in use: 1 uses id, package and launch; 2 a web URL; 3 a
 * department and phone. Each type keeps its default flag.
 */
public class MyBroker {
    private int myBrokerType;
    /*TalriliaTrade*/
    private String brokerId;
    private String brokerName;
    private String brokerLaunch;
    private String brokerPackage;
    /*html*/
    private String brokerWebUrl;
    /*phone*/
    private String brokerDeptName;
    private String brokerPhone;
    private int isDefault;

    public int getMyBrokerType() {
        return myBrokerType;
    }

    public void setMyBrokerType(int myBrokerType) {
        this.myBrokerType = myBrokerType;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBrokerPackage() {
        return brokerPackage;
    }

    public void setBrokerPackage(String brokerPackage) {
        this.brokerPackage = brokerPackage;
    }

    public String getBrokerLaunch() {
        return brokerLaunch;
    }

    public void setBrokerLaunch(String brokerLaunch) {
        this.brokerLaunch = brokerLaunch;
    }

    public String getBrokerWebUrl() {
        return brokerWebUrl;
    }

    public void setBrokerWebUrl(String brokerWebUrl) {
        this.brokerWebUrl = brokerWebUrl;
    }

    public String getBrokerDeptName() {
        return brokerDeptName;
    }

    public void setBrokerDeptName(String brokerDeptName) {
        this.brokerDeptName = brokerDeptName;
    }

    public String getBrokerPhone() {
        // Trims on read; throws if no phone was set.
        return brokerPhone.trim();
    }

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        // Type 1 writes six fields, for example "1,id,name,package,launch,isDefault"; type 2
        // writes four and type 3 five. Any other type gives an empty string.
        StringBuffer sb = new StringBuffer();
        switch (myBrokerType) {
            case 1:
                sb.append(myBrokerType);
                sb.append(",");
                sb.append(brokerId);
                sb.append(",");
                sb.append(brokerName);
                sb.append(",");
                sb.append(brokerPackage);
                sb.append(",");
                sb.append(brokerLaunch);
                sb.append(",");
                sb.append(isDefault);
                break;
            case 2:
                sb.append(myBrokerType);
                sb.append(",");
                sb.append(brokerName);
                sb.append(",");
                sb.append(brokerWebUrl);
                sb.append(",");
                sb.append(isDefault);
                break;
            case 3:
                sb.append(myBrokerType);
                sb.append(",");
                sb.append(brokerName);
                sb.append(",");
                sb.append(brokerDeptName);
                sb.append(",");
                sb.append(brokerPhone);
                sb.append(",");
                sb.append(isDefault);
                break;
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when the types match and both name and department name are equal. It returns false
        // whenever this object's name or department name is null, which includes brokers of types
        // 1 and 2 when no department was set.
        if (obj instanceof MyBroker) {
            MyBroker myObj = (MyBroker) obj;
            if (myObj.myBrokerType == myBrokerType) {
                if (brokerName != null && brokerDeptName != null) {
                    if (brokerName.equals(myObj.brokerName) && brokerDeptName.equals(myObj.brokerDeptName)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
