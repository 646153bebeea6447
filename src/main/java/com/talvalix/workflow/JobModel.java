/*
 * A bean describing a job template: its code, the class to run, a target string, a queries string,
 * a delay, parameters, the code of the next model, a job time and a repetition generator string.
 * The constructor is private, so code outside this class cannot create instances with new.
 */
package com.talvalix.workflow;

import java.util.Hashtable;

public class JobModel {

    private String code;
    private String jobClassName;
    private String to;
    private String Queries;

    private long delay;
    /**
     * Raw Hashtable stored by reference; setParameters keeps the given table itself, so the
     * caller's later changes are visible through getParameters.
     */
    private Hashtable parameters;
    private String nextJobModelCode;
    private long jobTime;
    private String repetitionGenerator;
    /**
     * Private and empty, so every field starts at null or 0 until a setter runs.
     */
    private JobModel() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getJobClassName() {
        return jobClassName;
    }

    public void setJobClassName(String jobClassName) {
        this.jobClassName = jobClassName;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getQueries() {
        return Queries;
    }

    public void setQueries(String Queries) {
        this.Queries = Queries;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public Hashtable getParameters() {
        return parameters;
    }

    public void setParameters(Hashtable parameters) {
        this.parameters = parameters;
    }

    public String getNextJobModelCode() {
        return nextJobModelCode;
    }

    public void setNextJobModelCode(String nextJobModelCode) {
        this.nextJobModelCode = nextJobModelCode;
    }

    public long getJobTime() {
        return jobTime;
    }

    public void setJobTime(long jobTime) {
        this.jobTime = jobTime;
    }

    public String getRepetitionGenerator() {
        return repetitionGenerator;
    }

    public void setRepetitionGenerator(String repetitionGenerator) {
        this.repetitionGenerator = repetitionGenerator;
    }

}
