/*
 * Holds the listeners for text selection mode changes and text selection changes, and delivers
 * each event to them inline on the calling thread. Mode events go to modeListeners through the
 * enter and exit notifications. Selection events go to selectionListeners:
 * notifyBeforeSelectionChange lets listeners veto a change, and notifyAfterSelectionChange reports
 * one. clearListeners drops the listeners of both kinds.
 */
package com.pspdfkit.internal.views.document;

import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.internal.mh;
import com.pspdfkit.internal.vc;
import com.pspdfkit.internal.xh;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;

import java.util.Iterator;

public class TextSelectionListenerHub implements vc {
    private final mh<TextSelectionManager.OnTextSelectionModeChangeListener> modeListeners = new mh<>();
    private final mh<TextSelectionManager.OnTextSelectionChangeListener> selectionListeners = new mh<>();

    @Override // com.pspdfkit.internal.vc
    public void addOnTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener onTextSelectionModeChangeListener) {
        this.modeListeners.add(onTextSelectionModeChangeListener);
    }

    @Override // com.pspdfkit.internal.vc
    public void removeOnTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener onTextSelectionModeChangeListener) {
        this.modeListeners.remove(onTextSelectionModeChangeListener);
    }

    @Override // com.pspdfkit.internal.vc
    public void addOnTextSelectionChangeListener(TextSelectionManager.OnTextSelectionChangeListener onTextSelectionChangeListener) {
        this.selectionListeners.add(onTextSelectionChangeListener);
    }

    @Override // com.pspdfkit.internal.vc
    public void removeOnTextSelectionChangeListener(TextSelectionManager.OnTextSelectionChangeListener onTextSelectionChangeListener) {
        this.selectionListeners.remove(onTextSelectionChangeListener);
    }

    /**
     * Nothing is ever posted here, so emptying the two sets is all the teardown there is.
     */
    public void clearListeners() {
        this.selectionListeners.clear();
        this.modeListeners.clear();
    }

    public void notifyEnterSelectionMode(TextSelectionController textSelectionController) {
        // Each notification first passes this message to xh.b, then loops over its listeners
        // inline.
        xh.b("Text selection listeners touched on non ui thread.");
        Iterator<TextSelectionManager.OnTextSelectionModeChangeListener> it = this.modeListeners.iterator();
        while (it.hasNext()) {
            it.next().onEnterTextSelectionMode(textSelectionController);
        }
    }

    public void notifyExitSelectionMode(TextSelectionController textSelectionController) {
        xh.b("Text selection listeners touched on non ui thread.");
        Iterator<TextSelectionManager.OnTextSelectionModeChangeListener> it = this.modeListeners.iterator();
        while (it.hasNext()) {
            it.next().onExitTextSelectionMode(textSelectionController);
        }
    }

    /**
     * Stops at the first listener that returns false and returns false, so later listeners are
     * never asked. With no listeners the result is true. Example: listeners answering true, false,
     * true give false after two calls. Both selections are passed unchanged to each listener.
     */
    public boolean notifyBeforeSelectionChange(TextSelection textSelection, TextSelection textSelection2) {
        xh.b("Text selection listeners touched on non ui thread.");
        Iterator<TextSelectionManager.OnTextSelectionChangeListener> it = this.selectionListeners.iterator();
        while (it.hasNext()) {
            if (!it.next().onBeforeTextSelectionChange(textSelection, textSelection2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns nothing, and every listener is called whatever the others do.
     */
    public void notifyAfterSelectionChange(TextSelection textSelection, TextSelection textSelection2) {
        xh.b("Text selection listeners touched on non ui thread.");
        Iterator<TextSelectionManager.OnTextSelectionChangeListener> it = this.selectionListeners.iterator();
        while (it.hasNext()) {
            it.next().onAfterTextSelectionChange(textSelection, textSelection2);
        }
    }
}
