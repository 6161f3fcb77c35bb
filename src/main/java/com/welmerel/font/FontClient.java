/*
 * Callback that FontDialog invokes with the chosen font and the component it was opened for.
 */
package com.welmerel.font;

import java.awt.Component;
import java.awt.Font;

/*************************************************/
/*** FONT CLIENT INTERFACE *******************/
/*************************************************/
public interface FontClient
{
    public void FontCallBack(Font f, Component cont);
}
