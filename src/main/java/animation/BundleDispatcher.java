/*
 * Acts as one shared implementation of several callback interfaces, and the int mode chosen at
 * construction decides which decoding c performs. c turns a Bundle back into an object. In mode 4
 * that is an x0_2 built field by field through its builder, and in any other mode it is an
 * AdPlayback.Group. apply joins blob rows from a Cursor into one byte array, and extract reports
 * the installer package through FirebaseCommonRegistrar.a. getAnimator and onSchedule do no work.
 * mode is the only state, and only c reads it.
 */
package animation;

import android.animation.Animator;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import ads.AdPlayback;

import carbon.animation.AnimUtils;
import carbon.widget.DropDown;

import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.x0_2;
import com.google.firebase.FirebaseCommonRegistrar;

import java.util.ArrayList;

import metadata.TrackMetadata;
import persistence.EventStore;
import platforminfo.LibraryVersions;
import transport.ScheduleCallback;
import util.BundleUtil;
import video.ColorDetails;

public final class BundleDispatcher implements AnimUtils.e_2, DropDown.f_2, ScheduleCallback, EventStore.Function,
        h_2.a_2, LibraryVersions.VersionExtractor {
    /**
     * Selects the branch of c: 4 decodes an x0_2 and every other value decodes an
     * AdPlayback.Group; the other methods ignore it.
     */
    public final int mode;

    public BundleDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final Animator getAnimator() {
        // Gives callers of AnimUtils.e_2 no animator at all from this implementation.
        return null;
    }

    @Override
    public final h_2 c(Bundle bundle) {
        switch (this.mode) {
            // Any mode other than 4 lands here. Missing int, long and boolean keys read as 0 or
            // false through the Bundle defaults. Missing arrays and a missing Uri list become
            // empty arrays rather than null, so the Group always receives non-null arrays.
            default:
                long startTimeUs = bundle.getLong(AdPlayback.Group.KEY_TIME_US);
                int contentType = bundle.getInt(AdPlayback.Group.KEY_COUNT);
                int errorType = bundle.getInt(AdPlayback.Group.KEY_ORIGINAL_COUNT);
                ArrayList<Uri> uris = bundle.getParcelableArrayList(AdPlayback.Group.KEY_URIS);
                int[] perAdDurationsUs = bundle.getIntArray(AdPlayback.Group.KEY_STATES);
                long[] perAdDurationsMs = bundle.getLongArray(AdPlayback.Group.KEY_DURATIONS_US);
                long adResumePositionUs = bundle.getLong(AdPlayback.Group.KEY_CONTENT_RESUME_OFFSET_US);
                boolean isServerSideInserted = bundle.getBoolean(AdPlayback.Group.KEY_IS_SERVER_SIDE_INSERTED);
                return new AdPlayback.Group(startTimeUs,
                                      contentType,
                                      errorType,
                                      perAdDurationsUs == null ? new int[0] : perAdDurationsUs,
                                      uris == null ? new Uri[0] : uris.toArray(new Uri[0]),
                                      perAdDurationsMs == null ? new long[0] : perAdDurationsMs,
                                      adResumePositionUs,
                                      isServerSideInserted);

            case 4:
                // a0 supplies the fallbacks: for the scalar and string fields below, a key missing
                // from the Bundle keeps a0's value in the builder.
                x0_2 defaultFormat = x0_2.a0;
                x0_2.a_2 formatBuilder = new x0_2.a_2();
                if (bundle != null) {
                    // Setting the class loader from BundleUtil lets the getParcelable calls below
                    // unmarshal app classes such as TrackMetadata, which the framework's default
                    // loader may not resolve.
                    ClassLoader loader = BundleUtil.class.getClassLoader();
                    bundle.setClassLoader(loader);
                }
                String defaultCodecs = bundle.getString(x0_2.b0);
                // String fields are read without a default, so they need an explicit null check.
                // Numeric fields instead pass a0's value as the getInt, getLong or getFloat
                // default.
                formatBuilder.a = defaultCodecs == null ? defaultFormat.a : defaultCodecs;
                String defaultId = bundle.getString(x0_2.c0);
                formatBuilder.b = defaultId == null ? defaultFormat.d : defaultId;
                String defaultLabel = bundle.getString(x0_2.d0);
                formatBuilder.c = defaultLabel == null ? defaultFormat.e : defaultLabel;
                int defaultRoleFlags = bundle.getInt(x0_2.e0, defaultFormat.g);
                formatBuilder.d = defaultRoleFlags;
                int defaultSelectionFlags = bundle.getInt(x0_2.f0, defaultFormat.i);
                formatBuilder.e = defaultSelectionFlags;
                int defaultChannelCount = bundle.getInt(x0_2.g0, defaultFormat.r);
                formatBuilder.f = defaultChannelCount;
                int defaultSampleRate = bundle.getInt(x0_2.h0, defaultFormat.v);
                formatBuilder.g = defaultSampleRate;
                String defaultLanguage = bundle.getString(x0_2.i0);
                formatBuilder.h = defaultLanguage == null ? defaultFormat.x : defaultLanguage;
                TrackMetadata defaultMetadata = (TrackMetadata) bundle.getParcelable(x0_2.j0);
                formatBuilder.i = defaultMetadata == null ? defaultFormat.y : defaultMetadata;
                String defaultSampleMimeType = bundle.getString(x0_2.k0);
                formatBuilder.j = defaultSampleMimeType == null ? defaultFormat.C : defaultSampleMimeType;
                String defaultContainerMimeType = bundle.getString(x0_2.l0);
                formatBuilder.k = defaultContainerMimeType == null ? defaultFormat.D : defaultContainerMimeType;
                int defaultAccessibilityChannel = bundle.getInt(x0_2.m0, defaultFormat.E);
                formatBuilder.l = defaultAccessibilityChannel;
                ArrayList<byte[]> initializationData = new ArrayList();
                // Initialization data is stored as one byte array per index, under the key
                // x0_2.c(index). Reading stops at the first missing index, so entries must be
                // numbered without gaps. With arrays under 0 and 1 and none under 2, the list
                // holds two entries; a gap at 1 would drop everything after it.
                int i3 = 0;
                while (true) {
                    byte[] data = bundle.getByteArray(x0_2.c(i3));
                    // The first missing index ends the list; all remaining fields are read once
                    // here, and the method returns from inside the loop.
                    if (data == null) {
                        formatBuilder.m = initializationData;
                        com.google.android.exoplayer2.drm.b_2 defaultDrmInitData = bundle.getParcelable(x0_2.o0);
                        formatBuilder.n = defaultDrmInitData;
                        long defaultSubsampleOffsetUs = bundle.getLong(x0_2.p0, defaultFormat.H);
                        formatBuilder.o = defaultSubsampleOffsetUs;
                        int defaultWidth = bundle.getInt(x0_2.q0, defaultFormat.I);
                        formatBuilder.p = defaultWidth;
                        int defaultHeight = bundle.getInt(x0_2.r0, defaultFormat.J);
                        formatBuilder.q = defaultHeight;
                        float defaultFrameRate = bundle.getFloat(x0_2.s0, defaultFormat.K);
                        formatBuilder.r = defaultFrameRate;
                        int defaultRotationDegrees = bundle.getInt(x0_2.t0, defaultFormat.L);
                        formatBuilder.s = defaultRotationDegrees;
                        float defaultPixelWidthHeightRatio = bundle.getFloat(x0_2.u0, defaultFormat.M);
                        formatBuilder.t = defaultPixelWidthHeightRatio;
                        // Projection data has no fallback to a0: a missing key leaves it null.
                        byte[] defaultProjectionData = bundle.getByteArray(x0_2.v0);
                        formatBuilder.u = defaultProjectionData;
                        int defaultStereoMode = bundle.getInt(x0_2.w0, defaultFormat.O);
                        formatBuilder.v = defaultStereoMode;
                        Bundle stereoMeshBundle = bundle.getBundle(x0_2.x0);
                        // The stereo mesh arrives as a nested Bundle decoded by
                        // ColorDetails.CREATOR. When it is absent, the builder's w is left as the
                        // builder set it.
                        if (stereoMeshBundle != null) {
                            ColorDetails defaultStereoMesh = (ColorDetails) ColorDetails.CREATOR.c(stereoMeshBundle);
                            formatBuilder.w = defaultStereoMesh;
                        }
                        int defaultColorSpace = bundle.getInt(x0_2.y0, defaultFormat.Q);
                        formatBuilder.x = defaultColorSpace;
                        int defaultColorRange = bundle.getInt(x0_2.z0, defaultFormat.R);
                        formatBuilder.y = defaultColorRange;
                        int defaultColorTransfer = bundle.getInt(x0_2.A0, defaultFormat.S);
                        formatBuilder.z = defaultColorTransfer;
                        int defaultEncoderDelay = bundle.getInt(x0_2.B0, defaultFormat.T);
                        formatBuilder.A = defaultEncoderDelay;
                        int defaultEncoderPadding = bundle.getInt(x0_2.C0, defaultFormat.U);
                        formatBuilder.B = defaultEncoderPadding;
                        int defaultCryptoType = bundle.getInt(x0_2.D0, defaultFormat.V);
                        formatBuilder.C = defaultCryptoType;
                        int defaultTileCountHorizontal = bundle.getInt(x0_2.F0, defaultFormat.W);
                        formatBuilder.D = defaultTileCountHorizontal;
                        int defaultTileCountVertical = bundle.getInt(x0_2.G0, defaultFormat.X);
                        formatBuilder.E = defaultTileCountVertical;
                        int defaultPcmEncoding = bundle.getInt(x0_2.E0, defaultFormat.Y);
                        formatBuilder.F = defaultPcmEncoding;
                        return new x0_2(formatBuilder);
                    }
                    initializationData.add(data);
                    i3++;
                }
        }
    }

    @Override
    public final void onSchedule(Exception exception) {}

    @Override
    public final Object apply(Object value) {
        // Expects a Cursor whose first column holds blobs; rows are joined in cursor order.
        Cursor cursor = (Cursor) value;
        ArrayList arrayList = new ArrayList();
        // The first pass collects each row's blob and sums their lengths, so the result can be
        // allocated once at the exact size.
        int size = 0;
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(0);
            arrayList.add(blob);
            size += blob.length;
        }
        // The second pass copies each blob right after the previous one. Blobs of 3 and 5 bytes
        // give an 8-byte result, with the second starting at offset 3. A cursor with no rows gives
        // a zero-length array.
        byte[] result = new byte[size];
        int offset = 0;
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            byte[] array = (byte[]) arrayList.get(i2);
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    @Override
    public final String extract(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // getInstallerPackageName yields null when no installer is recorded; that case returns an
        // empty string instead of calling FirebaseCommonRegistrar.a.
        if (installerPackageName != null) {
            return FirebaseCommonRegistrar.a(installerPackageName);
        } else {
            return "";
        }
    }
}
