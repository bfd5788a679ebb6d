/*
 * Stand-in (test support, not part of the app): makes the TLS material that lets the app's HTTPS
 * calls to its own host names reach the local stand-in server. At start a key pair and a
 * self-signed certificate naming every host the app fetches are made with the JDK's keytool,
 * together with a trust store holding that certificate; the JVM is pointed at the trust store.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {
    static final String PASSWORD = "standin";

    /** Every host name the app's code fetches, and wildcards for their siblings. */
    static final String[] HOSTS = {
        "app.reader.example", "qa.sample.example", "app.sample.example", "cdn.example",
        "content.example", "host.example", "app.example", "app.host.example",
        "app.qa-service.example", "app.askservice.example", "app.appserver.example",
        "app.reading-host.example", "app.survey-host.example", "app.survey-images.example",
        "www.share-page.example", "chat-assets.example", "dbt.example", "app.zalrivan.org",
        "*.example", "*.sample.example", "*.reader.example"
    };

    final File dir;
    final File keyStore;
    final File trustStore;
    final SSLContext serverContext;

    Tls() throws Exception {
        // One certificate a JVM: a client that has taken the trust store in keeps trusting a restarted stand-in.
        String made = System.getProperty("standin.tlsDir");
        dir = made != null && new File(made, "trust.p12").exists() ? new File(made) : createTempDir();
        keyStore = new File(dir, "server.p12");
        trustStore = new File(dir, "trust.p12");
        File cert = new File(dir, "server.cer");
        if (!trustStore.exists()) makeStores(cert);
        System.setProperty("standin.tlsDir", dir.getAbsolutePath());

        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyStore);
        try {
            ks.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        // the first TLS provider, the same one the app's client gets (Conscrypt under Robolectric)
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        serverContext = ctx;
    }

    private void makeStores(File cert) throws Exception {
        StringBuilder san = new StringBuilder("SAN=");
        for (int i = 0; i < HOSTS.length; i++) {
            if (i > 0) san.append(',');
            san.append("dns:").append(HOSTS[i]);
        }
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-dname", "CN=EasyBible stand-in server", "-ext", san.toString(),
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-alias", "standin", "-keystore", keyStore.getPath(),
                "-storetype", "PKCS12", "-storepass", PASSWORD, "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(),
                "-keystore", trustStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        dir.deleteOnExit();
        keyStore.deleteOnExit();
        trustStore.deleteOnExit();
        cert.deleteOnExit();
    }

    /** Hands the trust store to the JVM, so its default TLS setup trusts the stand-in. */
    void install() {
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    private static File createTempDir() throws Exception {
        File f = File.createTempFile("standin-tls", "");
        if (!f.delete() || !f.mkdirs()) {
            throw new IllegalStateException("cannot make " + f);
        }
        return f;
    }

    private static void keytool(String... args) throws Exception {
        String javaHome = System.getProperty("java.home");
        File tool = new File(javaHome, "bin/keytool");
        if (!tool.exists()) {
            tool = new File(new File(javaHome).getParentFile(), "bin/keytool");
        }
        List<String> cmd = new ArrayList<String>();
        cmd.add(tool.exists() ? tool.getPath() : "keytool");
        for (String a : args) cmd.add(a);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = Http.readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + new String(out, "UTF-8"));
        }
    }
}
