/*
 * Callback that TabControl invokes with itself and the index of the tab the user clicked.
 */
package com.welmerel.tab;

/*****************************************************/
/*****************************************************/
/****   TAB CONTROL CLIENT MODULE ********************/
/*****************************************************/
public interface TabClient
{
    public void TabCallBack(Object comp, int currentTab);
}
