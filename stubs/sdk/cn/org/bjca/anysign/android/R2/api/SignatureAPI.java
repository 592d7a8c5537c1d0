// Stand-in for BJCA AnySign's SignatureAPI: keeps a template and its signature objects, lets the
// signer draw each signature in a dialog and hands back the template, signers and signatures
// (Base64 PNG) as JSON. The real SDK's certificate signing is not rebuilt.
package cn.org.bjca.anysign.android.R2.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R2.api.exceptions.SignatureNotGeneratedException;

/**
 * Calls go in order: setTemplate, which rejects a null or empty template; addSignatureObj for each
 * place, where a repeated index replaces the earlier object; then commit, which needs both. Only
 * after commit do showInputDialog, isReadyToUpload and getUploadDataGram work; before it they
 * throw ConfigNotFoundException. Each confirmed drawing is stored as PNG bytes under its index and
 * is passed to the listener. finalizeAPI clears the template, objects, signatures and listener and
 * resets commit, but the channel, serial, templateId and templateType stay.
 */
public class SignatureAPI {

    private final Context context;
    private final String channel;
    private Interface.OnSignatureResultListener listener;
    private int templateType;
    private byte[] template;
    private String serial;
    private String templateId;
    private final Map<Integer, SignatureObj> objs = new LinkedHashMap<>();
    private final Map<Integer, byte[]> signatures = new HashMap<>();
    private boolean committed;
    private Dialog dialog;

    /** config: not used by the stand-in. */
    public SignatureAPI(Context context, Object config, String channel) {
        this.context = context;
        this.channel = channel;
    }

    public void setOnSignatureResultListener(Interface.OnSignatureResultListener listener) {
        this.listener = listener;
    }

    public void setTemplate(int type, byte[] content, String serial, String templateId) throws BadFormatException {
        if (content == null || content.length == 0) {
            throw new BadFormatException("empty template");
        }
        this.templateType = type;
        this.template = content;
        this.serial = serial;
        this.templateId = templateId;
    }

    public void addSignatureObj(SignatureObj obj) {
        objs.put(obj.index, obj);
    }

    public void commit() throws ConfigNotFoundException {
        if (template == null || objs.isEmpty()) {
            throw new ConfigNotFoundException("template or signature object missing");
        }
        committed = true;
    }

    /** Shows the drawing dialog of object index; its 确定 keeps the drawing, 取消 drops it. */
    public void showInputDialog(final int index) throws ConfigNotFoundException {
        final SignatureObj obj = objs.get(index);
        if (!committed || obj == null) {
            throw new ConfigNotFoundException("no signature object " + index);
        }
        final Pad pad = new Pad(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(pad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (obj.single_dialog_height * context.getResources().getDisplayMetrics().density)));
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button ok = new Button(context);
        ok.setText("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        box.addView(bar);
        final Dialog dlg = new Dialog(context);
        dlg.setTitle(obj.title);
        dlg.setContentView(box);
        cancel.setOnClickListener(v -> dlg.dismiss());
        ok.setOnClickListener(v -> {
            if (!pad.drawn) {
                return;
            }
            Bitmap bmp = pad.toBitmap();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
            signatures.put(index, png.toByteArray());
            dlg.dismiss();
            if (listener != null) {
                listener.onSignResult(index, bmp);
            }
        });
        dialog = dlg;
        dlg.show();
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** True once every necessary object is signed and at least one is. */
    public boolean isReadyToUpload() throws ConfigNotFoundException {
        if (!committed) {
            throw new ConfigNotFoundException("not committed");
        }
        for (SignatureObj obj : objs.values()) {
            if (obj.nessesary && !signatures.containsKey(obj.index)) {
                return false;
            }
        }
        return !signatures.isEmpty();
    }

    public String getUploadDataGram() throws SignatureNotGeneratedException, ConfigNotFoundException, BadFormatException {
        if (!isReadyToUpload()) {
            throw new SignatureNotGeneratedException("signature missing");
        }
        try {
            JSONArray list = new JSONArray();
            for (SignatureObj obj : objs.values()) {
                JSONObject o = new JSONObject().put("index", obj.index).put("title", obj.title);
                if (obj.Signer != null) {
                    o.put("signerName", obj.Signer.name).put("signerIdNo", obj.Signer.idNo);
                }
                SignRule.KWRule kw = obj.rule == null ? null : obj.rule.kwRule;
                if (kw != null) {
                    o.put("keyword", kw.keyword).put("align", kw.align.name())
                            .put("offset", kw.offset).put("kwIndex", kw.kwIndex);
                }
                byte[] png = signatures.get(obj.index);
                if (png != null) {
                    o.put("signature", Base64.encodeToString(png, Base64.NO_WRAP));
                }
                list.put(o);
            }
            return new JSONObject().put("channel", channel).put("templateType", templateType)
                    .put("serial", serial).put("templateId", templateId)
                    .put("template", Base64.encodeToString(template, Base64.NO_WRAP))
                    .put("signatureObjs", list).toString();
        } catch (JSONException e) {
            throw new BadFormatException(e.getMessage());
        }
    }

    /** Drops the template, objects, signatures and listener; the API must be set up again. */
    public void finalizeAPI() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        listener = null;
        template = null;
        objs.clear();
        signatures.clear();
        committed = false;
    }

    /** The drawing area: finger strokes in black on white. */
    private static class Pad extends View {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean drawn;

        Pad(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            setBackgroundColor(Color.WHITE);
            setContentDescription("signature pad");
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                path.moveTo(e.getX(), e.getY());
            } else {
                path.lineTo(e.getX(), e.getY());
            }
            drawn = true;
            invalidate();
            return true;
        }

        Bitmap toBitmap() {
            Bitmap b = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.WHITE);
            c.drawPath(path, paint);
            return b;
        }
    }
}
