package brivavia.util;

import java.io.Serializable;

/**
 * Object a executer par le serveur.
 *
 */
public interface SerializableRequest extends Serializable {
	/**
	 * renvoyer l'identifiant du handler de requete
	 */
	public String getHandlerId();
	/**
	 * renvoyer une requete
	 */
	public Object getRequest();
}
