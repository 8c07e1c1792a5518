/*
 * Empty class with no members, so it holds no state or behaviour.
 */
package com.solvono.rseven;

public class DataBindingTriggerClass {
}
