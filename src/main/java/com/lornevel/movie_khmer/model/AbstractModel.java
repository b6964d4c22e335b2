/*
 * Base for serializable models; toJson uses Gson to serialize the runtime subclass's fields.
 */
package com.lornevel.movie_khmer.model;

import com.google.gson.Gson;

import java.io.Serializable;

public abstract class AbstractModel implements Serializable{
	
	private static final long serialVersionUID = -9208746816454004496L;
	
	public String toJson(){
		Gson gson=new Gson();
		return gson.toJson(this);		
	}
}
