package com.evvevia;

/** Gets the text Texter holds each time it changes. */
public interface IViewText {
	void refreshView(String s);
}
