/*
 * Carries the endpoint's JSON request body, whose two string fields are filled through the setters
 * and read back by the controller.
 */
package com.vellanix.encryption;

public class RootRequest {
private String encrString;
private String keyLocation;
public String getEncrString() {
	return encrString;
}
public void setEncrString(String encrString) {
	this.encrString = encrString;
}

public String getKeyLocation() {
	return keyLocation;
}
public void setKeyLocation(String keyLocation) {
	this.keyLocation = keyLocation;
}
 
}
