package brivavia.util;

// permet de gere les import/exports de donnees de la base
public interface EtlJob {
	public static final String DEFAULT_JOB_ID = "default";
	public static final String DATABASE_EXPORT_IMPORT = "database";

}
