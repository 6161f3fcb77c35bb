package com.welmerel.toolb;

import java.awt.Component;

/*************************************************/
/*** TOOLBAR CLIENT INTERFACE ********************/
/*************************************************/
public interface toolbarClient
{
    /** A press on button i; false refuses it. */
    public boolean toolbarDownCallBack(Component c, int i);

    public void toolbarUpCallBack(Component c, int i);

    public void toolbarOverCallBack(Component c, int i);

    public void toolbarLostFocusCallBack(Component c);
}
