package com.talvalix.ai;

public interface TransactionalData extends StartedObject {
    public String getOperationDate()  throws Exception;
    public boolean isValid() throws Exception;

    /**
     * By default the start date is the operation date, so implementers need only supply
     * getOperationDate.
     */
    @Override
    public default String getStartDate() throws Exception {
        return getOperationDate();
    }

}
