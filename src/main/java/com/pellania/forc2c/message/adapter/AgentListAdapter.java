/*
 * Declares a public class with no fields and no methods, so it adds no behavior.
 */
package com.pellania.forc2c.message.adapter;

public class AgentListAdapter
{
}
