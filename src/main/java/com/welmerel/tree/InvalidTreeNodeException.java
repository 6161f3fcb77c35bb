package com.welmerel.tree;

/** Thrown when a Tree is handed a node that is not in it. */
public class InvalidTreeNodeException extends Exception
{
    public InvalidTreeNodeException(String msg)
    {
        super(msg);
    }
}
