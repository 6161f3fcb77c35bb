package com.welmerel.tree;

/*************************************************/
/*** TREE CLIENT INTERFACE ***********************/
/*************************************************/
public interface TreeClient
{
    /** action: 1 select, 3 open, 4 close, 5 double click. */
    public void TreeCallback(Tree t, int action, Object node);
}
