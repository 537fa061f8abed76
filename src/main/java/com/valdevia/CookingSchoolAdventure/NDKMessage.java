/*
 * Pairs a reflected Method with the JSON parameters to call it with.
 */
package com.valdevia.CookingSchoolAdventure;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class NDKMessage
{
	public  JSONObject methodParams;
	public  Method methodToCall;
}
