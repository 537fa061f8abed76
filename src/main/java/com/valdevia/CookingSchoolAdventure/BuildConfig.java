package com.valdevia.CookingSchoolAdventure;

public final class BuildConfig
{
	public static final boolean DEBUG = false;
}
