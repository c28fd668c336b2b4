/*
 * Exposes a JSON POST endpoint that hands the body's string and key location to RequestEncryptor
 * and returns that call's output as the response body.
 */
package com.vellanix.encryption;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class Ecryption {
	@RequestMapping(value="/requestEncryptor", method = RequestMethod.POST, consumes = "application/json")
	public String requestEncryptor(@RequestBody RootRequest req){
		String ret = "";
		try{
			ret = new RequestEncryptor().encryptRequest(req.getEncrString(), req.getKeyLocation());
		}catch(Exception e){
			e.printStackTrace();
		}
		return  ret;
	}
	 
}
