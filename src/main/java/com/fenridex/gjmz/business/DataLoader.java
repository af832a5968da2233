/*
 * Contract for any class that can be asked to load data on demand.
 */
package com.fenridex.gjmz.business;

public interface DataLoader {
	public void loadData();
}
