/*
 * Draws and drives the main menu and its sub-screens by screenState: 0 is the item list, 1 the
 * wrapped developer text, 2 the wrapped instructions, 3 the about screen with a privacy button,
 * and 7 an ad shown before switching to pendingScreen. Touch hits are turned into the same
 * keyPressed path as keys, using -5 for Fire and -7 for back. A TouchOverlay draws top and bottom
 * areas and the ad; selectedIndex values outside the item range stand for its top or bottom
 * highlight.
 */
package com.dortavex.template;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdCallback;
import smapps.TouchOverlay;
import unnamed.AppInfo;
import unnamed.GameUtil;

public final class MenuCanvas extends Canvas implements CommandListener, AdCallback {

    private HitTheBeavers host;
    private Image menuImages[];
    /**
     * Starts at 5 and becomes 4 on Asha 501 in the constructor, after scaleHeight was already
     * taken from 5.
     */
    private int itemCount = 5;
    private int itemGap;
    /**
     * Vertical centre of the first item, because items are drawn with VCENTER; paint and
     * pointerPressed both step down from it by item height plus itemGap.
     */
    private int menuTop;
    /**
     * Shared by all screen states: in state 0 it runs from -2 to itemCount + 1, in states 1 and 2
     * from 0 to 2, and returning to the menu does not reset it.
     */
    private int selectedIndex;
    private int width;
    private int height;
    private Image selectorImage;
    private int screenState;
    private Image backImage;
    private Font font;
    private String creditLines[];
    private String instructionLines[];
    private Image backgroundImage;
    /**
     * Centred from the credit line count, reused by the instructions screen, and drawn shifted by
     * translate(10, 40).
     */
    private int textStartY;
    private int centerX;
    private TouchOverlay overlay;
    private Command backCommand;
    public static boolean userTouched = false;
    /**
     * Screen to open once the state-7 ad ends; -1 means none.
     */
    private int pendingScreen = -1;
    private Image privacyImage;
    private Image privacyImageSelected;
    /**
     * Written by paint in state 3 and read by pointerPressed, so the privacy hit test uses the
     * position from the last paint.
     */
    private int privacyTop;
    private boolean privacySelected = false;

    public MenuCanvas(HitTheBeavers host) {
        this.setFullScreenMode(true);
        this.host = host;
        width = getWidth();
        height = getHeight();
        // Receives HitTheBeavers.savedFlag as it is at the moment the menu is built.
        overlay = TouchOverlay.create(this.host, width, height, this, this, HitTheBeavers.savedFlag);
        // menu item height as a percentage of the screen height
        int scaleHeight = 100 / (2 * itemCount);
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Because scaleHeight was computed from 5, every item is 100 / 10 = 10% of the screen
        // height on all devices; Asha 501 gets four items and a BACK command instead of the drawn
        // back image.
        if (HitTheBeavers.IsAsha5)
        {
            itemCount = 4;
        }
        else
        {
            itemCount = 5;
        }
        if(HitTheBeavers.IsAsha5){
        backCommand = new Command("BACK", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
        }


        try {
            backgroundImage = Image.createImage("/res/game/background.png");
            backgroundImage = GameUtil.scaleImage(backgroundImage, width, height - 20);
            backgroundImage = GameUtil.scaleImage(backgroundImage, width, height);
            backImage = Image.createImage("/res/menu/back.png");
            if (height < 240) {
                backImage = GameUtil.scaleImage(backImage, GameUtil.percentOf(width, 25), GameUtil.percentOf(height, 12));
            }
            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyImageSelected = Image.createImage("/res/menu/privacyPolicy_sel.png");
            menuImages = new Image[itemCount];
            for (int i = 0; i < itemCount; i++) {
                // On Asha 501 only 1.png to 4.png load, so the fifth item is dropped.
                menuImages[i] = Image.createImage("/res/menu/" + (i + 1) + ".png");
                menuImages[i] = GameUtil.scaleImage(menuImages[i], width * 80 / 100, height * scaleHeight / 100);
            }
            selectorImage = Image.createImage("/res/menu/selection.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        creditLines = GameUtil.wrapText(GameText.developerText, font, width - 50);
        instructionLines = GameUtil.wrapText(GameText.instructionText, font, width - 50);
        textStartY = (height - ((font.getHeight() + 5) * creditLines.length)) / 2;
        itemGap = (2 * height) / 100;
        // Centres the item block and then moves down half an item for VCENTER drawing; e.g. height
        // 320 gives itemGap 640 / 100 = 6, and with items 32 px tall (320 - (160 + 24)) / 2 = 68,
        // plus 16 gives 84.
        menuTop = (height - ((menuImages[0].getHeight() * itemCount) + (itemGap * (itemCount - 1)))) / 2;
        menuTop += menuImages[0].getHeight() / 2;
        centerX = width / 2;
        overlay.setGameMode(false);
        TouchOverlay.setPointerSupported(hasPointerEvents());
    }

    protected final void paint(Graphics g) {
        // Marks the menu as the callback target, so onAdCallBack changes screens instead of
        // forwarding to the game canvas.
        HitTheBeavers.callbackTarget = 1;
        overlay.setCanvas(this);
        g.setFont(font);
        g.drawImage(backgroundImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
        int yPos = menuTop;
        if (screenState == 0) {
            overlay.draw(g, 0, 0);
            for (int i = 0; i < itemCount; i++) {
                g.drawImage(menuImages[i], centerX, yPos + 5, Graphics.VCENTER | Graphics.HCENTER);
                if (selectedIndex == i) {

                    // The selector's centre sits half the item width plus half its own width plus
                    // 5 px right of centerX, at yPos rather than the item's yPos + 5.
                    g.drawImage(selectorImage, centerX + menuImages[i].getWidth() / 2 + selectorImage.getWidth() / 2 + 5, yPos, Graphics.VCENTER | Graphics.HCENTER);
                }
                yPos += (itemGap + menuImages[i].getHeight());
            }
        } else if (screenState == 1) {
            g.drawImage(backgroundImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
            overlay.draw(g, 0, 0);
            if (!HitTheBeavers.IsAsha5) {
                g.drawImage(backImage, width, height, Graphics.RIGHT | Graphics.BOTTOM);
            }
            g.setClip(0, 0, width, height);
            // Lines are centred on width / 2 + 10 and start 40 px below textStartY; the translate
            // is undone right after.
            g.translate(10, 40);
            g.setColor(0x0000FF);
            int y = textStartY;
            for (int i = 0; i < creditLines.length; i++) {
                g.drawString(creditLines[i], width / 2, y, Graphics.TOP | Graphics.HCENTER);
                y += font.getHeight();
            }
            g.translate(-10, -40);
            g.setClip(0, 0, width, height);
        } else if (screenState == 2) {
            g.drawImage(backgroundImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
            overlay.draw(g, 0, 0);
            if (!HitTheBeavers.IsAsha5) {
                g.drawImage(backImage, width, height, Graphics.RIGHT | Graphics.BOTTOM);
            }
            g.translate(10, 40);
            g.setColor(0x0000FF);
            int y = textStartY;
            for (int i = 0; i < instructionLines.length; i++) {
                g.drawString(instructionLines[i], width / 2, y, Graphics.TOP | Graphics.HCENTER);
                y += font.getHeight();
            }
            g.translate(-10, -40);
            g.setClip(0, 0, width, height);
        } else if (screenState == 3) {
            g.setColor(0x0000FF);//foreground
            if (privacyImage != null) {
                g.drawImage(backgroundImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
                overlay.draw(g, 0, 0);
                if (!HitTheBeavers.IsAsha5) {
                    g.drawImage(backImage, width, height, Graphics.RIGHT | Graphics.BOTTOM);
                }
                // Four text lines step by font height + 5 above the privacy button at the fifth
                // step; e.g. font height 12 and an image 30 tall give y = height / 2 - 54 and a
                // button top of y + 68.
                int y = ((height / 2) - (2 * font.getHeight() + privacyImage.getHeight()));
                g.drawString(AppInfo.appName, width / 2, y, Graphics.TOP | Graphics.HCENTER);
                g.drawString(AppInfo.appVersion, width / 2, y + font.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Developed By", width / 2, y + 2 * (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                g.drawString(AppInfo.appVendor, width / 2, y + 3 * (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                privacyTop = (y + 4 * (font.getHeight() + 5));
                if (privacySelected) {
                    g.drawImage(privacyImageSelected, width / 2, y + 4 * (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(privacyImage, width / 2, y + 4 * (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                // Without the privacy image only the four text lines are drawn, with no
                // background, overlay or back image.
                int y = ((height / 2) - 2 * font.getHeight());
                g.drawString(AppInfo.appName, width / 2, y, Graphics.TOP | Graphics.HCENTER);
                g.drawString(AppInfo.appVersion, width / 2, y + font.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Developed By", width / 2, y + 2 * (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                g.drawString(AppInfo.appVendor, width / 2, y + 3 * (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
            }
        }else if (screenState == 7) {
            // an ad is shown before the chosen screen opens


            overlay.setAdMode(true);
           // When drawAd reports false, the ad phase ends through onAdCallBack with the overlay's
           // callback code, which opens pendingScreen.
           if (!overlay.drawAd(g)) {
                onAdCallBack(TouchOverlay.callbackCode);

            }


        }
        // Outside state 7 the overlay leaves ad mode and is drawn last, on top, so the list and
        // sub-screens draw it twice per paint.
        if(screenState !=7){
       overlay.setAdMode(false);
            overlay.draw(g, 0, 0);}

    }

    protected final void pointerPressed(int x, int y) {
        if (screenState == 0 || screenState == 1 || screenState == 2 || screenState == 3) {
            // In states 0 to 3 a tap in the overlay's top area highlights its top, one in its
            // bottom area left of the back image highlights its bottom, and any other tap clears
            // both.
            if (y > 0 && y < overlay.getTopHeight()) {
                if (x > 0 && x < width) {
                    overlay.setHighlight(true, false);
                }
            } else if (y > height - overlay.getBottomHeight() && y < height) {
                if (x > 0 && x < width - backImage.getWidth()) {
                    overlay.setHighlight(false, true);
                }
            } else {
                overlay.setHighlight(false, false);
            }
        }
        // Opens the policy on the tap itself, using privacyTop from the last paint, without
        // touching privacySelected.
        if (screenState == 3 && privacyImage != null && x > width / 2 - privacyImage.getWidth() / 2 && x < width / 2 + privacyImage.getWidth() / 2 && y > privacyTop && y < privacyTop + privacyImage.getHeight()) {
            HitTheBeavers.midlet.openUrl(GameText.privacyPolicyUrl);
        }
        if (screenState == 0) {
            int yPos = menuTop;
            for (int i = 0; i < itemCount; i++) {
                // A hit selects the item and runs the keyboard Fire handling; the right edge comes
                // from the first item's width.
                if (x > centerX - menuImages[i].getWidth() / 2 && x < centerX + menuImages[0].getWidth() / 2
                        && y > yPos - menuImages[i].getHeight() / 2 && y < yPos + menuImages[i].getHeight() / 2) {
                    selectedIndex = i;
                    keyPressed(-5);
                }
                // Must step exactly as paint does, or taps would land on the wrong item.
                yPos += (itemGap + menuImages[i].getHeight());
            }
        }
        if (!HitTheBeavers.IsAsha5) {
            // Outside Asha 501 a tap on the bottom-right back image acts as the back key and
            // reshows this canvas; every other tap goes to the overlay.
            if (y > height - backImage.getHeight() && y < height && x > width - backImage.getWidth() && x < width) {
                keyPressed(-7);
                HitTheBeavers.midlet.callMainCanvas();
            } else {
                overlay.pointerPressed(x, y);
            }
        } else {
            overlay.pointerPressed(x, y);

        }
    }

    protected final void keyPressed(int keyCode) {
        // Up and Down cycle selectedIndex over 0 to 2, where 1 highlights the overlay top, 2 its
        // bottom and 0 neither; e.g. Down from 2 wraps to 0.
        if (screenState == 1 || screenState == 2) {
            if (keyCode == -1) {
                if (selectedIndex <= 0) {
                    selectedIndex = 2;
                } else {
                    --selectedIndex;
                }
                if (selectedIndex == 1) {
                    overlay.setHighlight(true, false);
                } else if (selectedIndex == 2) {
                    overlay.setHighlight(false, true);
                } else {
                    overlay.setHighlight(false, false);
                }
            } else if (keyCode == -2) {
                if (selectedIndex >= 2) {
                    selectedIndex = 0;
                } else {
                    ++selectedIndex;
                }
                if (selectedIndex == 1) {
                    overlay.setHighlight(true, false);
                } else if (selectedIndex == 2) {
                    overlay.setHighlight(false, true);
                } else {
                    overlay.setHighlight(false, false);
                }
            }
        }
        if (screenState == 3) {
            // Up and Down toggle focus onto the privacy button; moving off it, Up highlights the
            // overlay top and Down its bottom.
            if (keyCode == -1) {
                if (privacySelected) {
                    privacySelected = false;
                    overlay.setHighlight(true, false);
                } else {
                    privacySelected = true;
                    overlay.setHighlight(false, false);
                }
            } else if (keyCode == -2) {
                if (privacySelected) {
                    privacySelected = false;
                    overlay.setHighlight(false, true);
                } else {
                    privacySelected = true;
                    overlay.setHighlight(false, false);
                }
            } else if (keyCode == -5) {
                if (privacySelected) {
                    HitTheBeavers.midlet.openUrl(GameText.privacyPolicyUrl);
                }
            }
        }
        if (screenState == 0) {
            overlay.keyPressed(keyCode);
            // Starting from 0, Up gives -1 (top highlighted), then -2 (nothing highlighted), then
            // wraps to itemCount (bottom highlighted).
            if (keyCode == -1) {
                if (selectedIndex < -1) {
                    selectedIndex = itemCount;
                } else {
                    --selectedIndex;
                }
                if (selectedIndex == -1) {
                    overlay.setHighlight(true, false);
                } else if (selectedIndex == itemCount) {
                    overlay.setHighlight(false, true);
                } else {
                    overlay.setHighlight(false, false);
                }
            } else if (keyCode == -2) {
                // Down runs to itemCount (bottom) and itemCount + 1 (top), then wraps to 0.
                if (selectedIndex >= itemCount + 1) {
                    selectedIndex = 0;
                } else {
                    ++selectedIndex;
                }
                if (selectedIndex == itemCount) {
                    overlay.setHighlight(false, true);
                } else if (selectedIndex == itemCount + 1) {
                    overlay.setHighlight(true, false);
                } else {
                    overlay.setHighlight(false, false);
                }
            } else if (keyCode == -5) {
                // Index 0 starts the game, 1 to 3 pass through state 7 so an ad runs before the
                // chosen screen, and 4 exits only when a fifth item exists; on Asha 501 index 4 is
                // the bottom highlight, and any other value does nothing here.
                if (selectedIndex == 0) {
                    host.callGameCanvas();
                } else if (selectedIndex == 1) {
                    pendingScreen = 1;
                    screenState=7;
                } else if (selectedIndex == 2) {
                    pendingScreen = 2;
                    screenState=7;
                } else if (selectedIndex == 3) {
                    pendingScreen = 3;
                    screenState=7;
                } else if (selectedIndex == 4 && selectedIndex < itemCount) {
                    host.midpStop();
                }
            }
        } else {
            // Any state other than 0, state 7 included, returns to the list on -7 and reshows this
            // canvas.
            if (keyCode == -7) {
                screenState = 0;
                host.callMainCanvas();
            }
        }
        // Repaints before handing the key to the overlay; in state 0 the overlay already got it at
        // the start of that branch.
        repaint();
        overlay.keyPressed(keyCode);
    }

    public final void onAdCallBack(int i) {
        System.out.println("Call advertisementsCallBack MainCanvas");
        // The code i is used only by the game canvas; on the menu side pendingScreen picks the
        // screen and is cleared, and -1 leaves screenState as it was.
        if (HitTheBeavers.callbackTarget == 2) {
            HitTheBeavers.midlet.gameCanvas.onMenuEvent(i);
        } else {
            if(pendingScreen==1){
             screenState = 1;
            }else if(pendingScreen==2){
               screenState = 2;
            }else if(pendingScreen==3){
            screenState =3;
            }
            pendingScreen=-1;
            repaint();
        }
    }

    public final void commandAction(Command c, Displayable d) {
        // The BACK command exists only on Asha 501: on a sub-screen it acts as the -7 key, and on
        // the list it exits through midpStop.
        if (c == backCommand) {
            if (screenState != 0) {
                keyPressed(-7);
            } else {
               HitTheBeavers.midlet.midpStop();
            }
        }
    }
}
