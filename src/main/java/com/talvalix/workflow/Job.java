/*
 * A mutable bean for one job row. JobDaemon.dataSetToList fills code, model code, class name, job
 * time, parameters, previous job and priority from the mdaljob columns. Status, report and error
 * are set only through their own setters.
 */
package com.talvalix.workflow;

import java.util.Hashtable;

public class Job {
    
     private String type;
    private String code;
    /**
     * code du modele correspondant
     */
    private String modelCode;
    private String className;
    /**
     * temps d'exécution du job exprimé en millisecond depuis 1970
     */
    private long jobTime;
    /**
     * Raw Hashtable stored by reference: setParameters keeps the caller's table itself, so later
     * changes the caller makes show through getParameters.
     */
    private Hashtable parameters;
    private String status;
    /**
     * Defaults to 0 and is filled from the priorite column as an int.
     */
    private int priority;
    /**
     * Read from the precedents column as a single string.
     */
    private String previousJob;
    private String report;
    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly as
     * well as through setError and getError.
     */
    Exception error;
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getModelCode() {
        return modelCode;
    }
    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
    public String getClassName() {
        return className;
    }
    public void setClassName(String className) {
        this.className = className;
    }
    public long getJobTime() {
        return jobTime;
    }
    public void setJobTime(long jobTime) {
        this.jobTime = jobTime;
    }
    public Hashtable getParameters() {
        return parameters;
    }
    public void setParameters(Hashtable parameters) {
        this.parameters = parameters;
    }
    public String getStatus() {
        return status;
    }
    public void setError(Exception err)
    {
        this.error=err;
    }
    /**
     * Returns the field stored by setError, or null before any call; the exception passed in has
     * no effect on the result.
     */
    public Exception getError(Exception err)
    {
        return error;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public int getPriority() {
        return priority;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public String getPreviousJob() {
        return previousJob;
    }
    public void setPreviousJob(String previousJob) {
        this.previousJob = previousJob;
    }
    public String getReport() {
        return report;
    }
    public void setReport(String report) {
        this.report = report;
    }


}
