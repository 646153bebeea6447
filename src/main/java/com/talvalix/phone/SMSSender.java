package com.talvalix.phone;

/**
 * SMS client contract; the int-returning send methods return a count whose meaning is set by each
 * implementation.
 */
public interface SMSSender {

  /**
   * initialisation du client sms.
   * 
   * @param params
   *            paramètres pour initialiser le client smpp.
   * @throws Exception
   */
  void init(Object params) throws Exception;

  /**
   * envoi de sms au tableau de destinataires to.
   * 
   * @param from
   *            emetteur du message
   * @param to
   *            liste de destinataire.
   * @param msg
   *            message à envoyer
   * @throws Exception
   */
  int sendSms(String from, String[] to, String msg) throws Exception;

  /**
   * envoi du sms à un seul destinateur.
   * 
   * @param to
   *            destinataire du sms.
   * @throws Exception
   */
  int sendSmsToOneDestination(String from, String to, String msg) throws Exception;

  /**
   * envoi le sms to lorsque le prix de l'unité est inférieur à maxUnitPrice.
   * 
   * @param from
   *            emetteur du message
   * @param to
   *            le destinataire.
   * @param msg
   *            le message
   * @param maxUnitPrice
   *            le prix max de l'unité
   * @throws Exception
   */
  void sendSms(String from, String to, String msg, double maxUnitPrice) throws Exception;

  /**
   * envoi le sms au destinataire to.
   * 
   * @param from
   *            emetteur du message
   * @param to
   *            le destinataire.
   * @param msg
   *            le message
   * @throws Exception
   */
  int sendSms(String from, String to, String msg) throws Exception;
  /**
   * prépare l'envoi de sms à to.
   * 
   * @param to
   *            destinateur des message.
   * @throws Exception
   */
  void prepareSms(String from, String to) throws Exception;

  /**
   * retourne le prix unitaire pour un sms.
   * 
   * @param from
   *            emetteur du message.
   * @param to
   *            destinateur des message.
   * @return le prix de l'unité.
   * @throws Exception
   *             si prix impossible à calculer.
   */
  double getUnitPrice(String from, String to) throws Exception;

}
