/*
 * Draws a vertical list of NewJob entries. The selected row is highlighted with a panel, and the
 * entry whose id equals newJob.currentId is greyed and gets a suffix. Arrow keys move the
 * selection and confirm keys send message 590. init must run before drawing, and content is
 * matched by position with newJob.id.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

class List
{
  protected int index;
  protected int focus;
  protected int focusH;
  protected short x;
  protected short y;
  protected short w;
  protected short h;
  protected String[] content;
  /**
   * Each row is the font height plus 11 pixels, and row i is drawn rowH*i below y, anchored
   * TOP|LEFT (20).
   */
  private final int rowH = Defaults.sfh + 1 + 10;

  NewJob newJob = null;

  public List(NewJob job)
  {
    this.newJob = job;
  }

  public void draw(Graphics g) {
    if ((this.content != null) && (this.content.length > 0))
    {
      for (int i = 0; i < this.content.length; i++)
      {
        if (index == i) {
          UIPainter.getInstance().drawPanel((byte)10, this.x, this.y + this.rowH * i, this.w, this.rowH);
        }

        if (this.newJob.id[i] == this.newJob.currentId) {
          g.setColor(8421504);
          g.drawString(this.content[i] + Language.getStr((byte)1, 2973), this.x, this.y + this.rowH * i, 20);
        }
        else {
          g.setColor(-1);
          g.drawString(this.content[i], this.x, this.y + this.rowH * i, 20);
        }
      }
    }
  }

  public void init(short x, short y, short w, short h, String[] content) {
    this.index = 0;
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.content = content;
    if (content != null)
      this.focusH = (content.length - 1);
  }

  /**
   * Returns true only when up is pressed while focus is already at the top.
   */
  public boolean keyEvent(int key)
  {
    switch (key) {
    case -1:
      this.index -= 1;
      this.focus -= 1;
      if (this.index < 0) {
        this.index = 0;
      }
      if (this.focus < 0) {
        this.focus = 0;
        return true;
      }
      break;
    // Down stops index at the last row but wraps both focus and index to 0 once focus reaches
    // focusH, so with three rows and focus 2, down sets both to 0.
    case -2:
      if (this.index < this.content.length - 1) {
        this.index += 1;
      }

      if (this.focus < this.focusH) {
        this.focus += 1;
      }
      else {
        this.focus = 0;
        this.index = 0;
      }
      break;
    case -5:
    case -6:
      this.newJob.sendMsg((short)590, (byte)0);
      break;
    }
    return false;
  }
}
