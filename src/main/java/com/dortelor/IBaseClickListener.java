/*
 * Callback interface with a single back action for implementers to handle.
 */
package com.dortelor;

public interface IBaseClickListener{

    void back();
}
