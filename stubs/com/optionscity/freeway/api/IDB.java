// Stand-in for the trading platform's database type: the platform can't be had, and the case
// only keeps the handle it is given.
package com.optionscity.freeway.api;

public interface IDB
{
}
