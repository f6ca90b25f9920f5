// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a media view. The stand-in decodes no media: the view is a plain box whose
// colour tells playing (green) from paused or stopped (grey), and it keeps the position it is given.
package com.pspdfkit.internal.views.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.lb;

public class f extends View {
    public interface a {
        void a(f mediaView, boolean playing);
    }

    private lb content;
    private a listener;
    private boolean playing;
    private int position;

    public f(Context context, PdfDocument document) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setMediaContent(lb content) {
        this.content = content;
    }

    public void setOnMediaPlaybackChangeListener(a listener) {
        this.listener = listener;
    }

    /** Whether it is playing. */
    public boolean a() {
        return playing;
    }

    /** Seeks to the position. */
    public void a(int position) {
        this.position = position;
    }

    /** Pauses. */
    public void b() {
        setPlaying(false);
    }

    /** Plays. */
    public void c() {
        setPlaying(true);
    }

    /** Stops and goes back to the start. */
    public void d() {
        setPlaying(false);
        position = 0;
    }

    public int getPosition() {
        return position;
    }

    private void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            setBackgroundColor(playing ? Color.GREEN : Color.GRAY);
            if (listener != null) {
                listener.a(this, playing);
            }
        }
    }
}
