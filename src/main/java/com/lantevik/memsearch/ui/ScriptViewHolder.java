/*
 * Caches a script row's name and content views in the row's tag, so rebinding skips the view
 * lookups.
 */
package com.lantevik.memsearch.ui;

import android.widget.TextView;

class ScriptViewHolder
{
	TextView nameView;
	TextView contentView;
	final ScriptListAdapter adapter;
	ScriptViewHolder(ScriptListAdapter a)  {
		adapter = a;
	}
}
