// Stand-in for the trading platform's job setup, where a case registers its variables.
package com.optionscity.freeway.api;

public interface IJobSetup
{
	void addVariable(String name, String description, String type, String defaultValue);
}
