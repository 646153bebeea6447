/*
 * Empty class with no fields or methods.
 */
package brivavia.web;

public class PrivateChatRoom {
}
