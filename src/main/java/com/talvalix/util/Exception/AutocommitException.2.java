package com.talvalix.util.Exception;

/**
 * sur generation de cette exception doit entrainer une validation de toutes les transactions non encore validees
 * dans la meme session jusqu'a ce moment sans fermer cette session ti meme le revert 
 */
public interface AutocommitException extends SessionToCloseException{

}
