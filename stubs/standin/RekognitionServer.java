// Stand-in for the Amazon Rekognition server (no served package can do its work): a plain HTTPS
// server on 127.0.0.1 that answers the five actions the app calls from the image it is sent.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Reads the action from X-Amz-Target and the image bytes (base64 JSON) from the body, and answers
 * from the image's size: one face in the centre, a side of half the shorter edge, when the image
 * is at least 32 px each way (a smaller one shows nothing); labels for the picture's shape; one
 * LINE of text and its WORDs giving the size; faces compared by how alike the pictures' shapes
 * are. A body that is not an image is an InvalidImageFormatException, a source image without a
 * face an InvalidParameterException.
 * <p>
 * start() runs it in this JVM and points the client at it through the SDK's regions override file
 * (system property com.amazonaws.regions.RegionUtils.fileOverride). Its certificate is made at build
 * time (build/android-prep.sh); the JVM trusts it through the javax.net.ssl.trustStore settings.
 */
public final class RekognitionServer {
    private static final Gson GSON = new Gson();
    private static final int MIN_FACE = 32;

    private RekognitionServer() {
    }

    /** Starts the server once per JVM and points the recognition client at it; answers its port. */
    public static synchronized int start() throws Exception {
        String running = System.getProperty("standin.rekognition.port");
        if (running != null) {
            return Integer.parseInt(running);
        }
        String keyStoreFile = System.getProperty("standin.keystore", "target/standin/server.p12");
        char[] password = System.getProperty("standin.keystore.password", "standin").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", RekognitionServer::handle);
        server.start();
        int port = server.getAddress().getPort();
        File regions = File.createTempFile("standin-regions", ".xml");
        regions.deleteOnExit();
        Files.write(regions.toPath(), ("<XmlFile><Regions><Region><Name>us-west-2</Name><Domain>amazonaws.com</Domain>"
                + "<Endpoint><ServiceName>rekognition</ServiceName><Http>true</Http><Https>true</Https>"
                + "<Hostname>127.0.0.1:" + port + "</Hostname></Endpoint></Region></Regions></XmlFile>").getBytes(StandardCharsets.UTF_8));
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions.getAbsolutePath());
        System.setProperty("standin.rekognition.port", String.valueOf(port));
        return port;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Rekognition stand-in on https://127.0.0.1:" + start() + ", regions file "
                + System.getProperty("com.amazonaws.regions.RegionUtils.fileOverride"));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        String action = target.substring(target.indexOf('.') + 1);
        int status = 200;
        JsonObject answer;
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            answer = answer(action, GSON.fromJson(body, JsonObject.class));
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = new JsonObject();
            // An action this switch does not know also ends here as a 400
            // InvalidParameterException, whereas the real service answers an unknown X-Amz-Target
            // with UnknownOperationException.
            answer.addProperty("__type", e.getMessage().contains("image format") ? "InvalidImageFormatException" : "InvalidParameterException");
            answer.addProperty("message", e.getMessage());
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject answer(String action, JsonObject request) {
        JsonObject answer = new JsonObject();
        switch (action) {
            case "DetectLabels": {
                // Any MaxLabels or MinConfidence in the request is ignored, unlike the real
                // service, which applies them (MinConfidence defaults to 55 there). So the Face
                // label is returned even at a low confidence, for example 50 for a 200 x 100
                // image.
                BufferedImage image = image(request, "Image");
                JsonArray labels = new JsonArray();
                if (hasFace(image)) {
                    labels.add(label("Face", 100.0 * Math.min(image.getWidth(), image.getHeight()) / Math.max(image.getWidth(), image.getHeight())));
                }
                labels.add(label(image.getWidth() >= image.getHeight() ? "Landscape" : "Portrait", 99.0));
                answer.add("Labels", labels);
                break;
            }
            case "DetectFaces": {
                BufferedImage image = image(request, "Image");
                // Any Attributes value whose JSON text contains ALL turns on the full attribute
                // set, and other values give the short form. The real service reads the list as
                // DEFAULT or ALL.
                boolean all = request.has("Attributes") && request.get("Attributes").toString().contains("ALL");
                JsonArray faces = new JsonArray();
                if (hasFace(image)) {
                    faces.add(faceDetail(image, all));
                }
                answer.add("FaceDetails", faces);
                break;
            }
            case "DetectText": {
                BufferedImage image = image(request, "Image");
                JsonArray detections = new JsonArray();
                String[] words = {"IMAGE", String.valueOf(image.getWidth()), "X", String.valueOf(image.getHeight())};
                detections.add(text(String.join(" ", words), "LINE", 0, null, 0.1, 0.4, 0.8));
                for (int i = 0; i < words.length; i++) {
                    detections.add(text(words[i], "WORD", i + 1, 0, 0.1 + 0.2 * i, 0.4, 0.18));
                }
                answer.add("TextDetections", detections);
                break;
            }
            case "RecognizeCelebrities": {
                BufferedImage image = image(request, "Image");
                JsonArray celebrities = new JsonArray();
                if (hasFace(image)) {
                    JsonObject celebrity = new JsonObject();
                    celebrity.addProperty("Name", "Stand-in Celebrity");
                    celebrity.addProperty("Id", image.getWidth() + "x" + image.getHeight());
                    JsonArray urls = new JsonArray();
                    urls.add("www.example.org/celebrity/" + image.getWidth() + "x" + image.getHeight());
                    celebrity.add("Urls", urls);
                    celebrity.addProperty("MatchConfidence", 96.5);
                    celebrity.add("Face", faceDetail(image, false));
                    celebrities.add(celebrity);
                }
                answer.add("CelebrityFaces", celebrities);
                answer.add("UnrecognizedFaces", new JsonArray());
                break;
            }
            case "CompareFaces": {
                BufferedImage source = image(request, "SourceImage");
                BufferedImage target = image(request, "TargetImage");
                if (!hasFace(source)) {
                    throw new IllegalArgumentException("There are no faces in the source image");
                }
                answer.add("SourceImageFace", faceDetail(source, false));
                JsonArray matches = new JsonArray();
                JsonArray unmatched = new JsonArray();
                if (hasFace(target)) {
                    // Similarity: how alike the two pictures' shapes are; below the threshold (80 unless asked) no match.
                    double a = (double) source.getWidth() / source.getHeight();
                    double b = (double) target.getWidth() / target.getHeight();
                    double similarity = 100.0 * Math.min(a, b) / Math.max(a, b);
                    double threshold = request.has("SimilarityThreshold") ? request.get("SimilarityThreshold").getAsDouble() : 80;
                    if (similarity >= threshold) {
                        JsonObject match = new JsonObject();
                        match.addProperty("Similarity", similarity);
                        match.add("Face", faceDetail(target, false));
                        matches.add(match);
                    } else {
                        unmatched.add(faceDetail(target, false));
                    }
                }
                answer.add("FaceMatches", matches);
                answer.add("UnmatchedFaces", unmatched);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown action " + action);
        }
        return answer;
    }

    private static BufferedImage image(JsonObject request, String field) {
        try {
            // Images of any byte size are decoded here. The real service rejects image bytes over
            // its 5 MB limit.
            byte[] bytes = Base64.getDecoder().decode(request.getAsJsonObject(field).get("Bytes").getAsString());
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                return image;
            }
        } catch (IOException | RuntimeException e) {
            // Answered below.
        }
        throw new IllegalArgumentException("Request has invalid image format");
    }

    private static boolean hasFace(BufferedImage image) {
        return image.getWidth() >= MIN_FACE && image.getHeight() >= MIN_FACE;
    }

    private static JsonObject label(String name, double confidence) {
        JsonObject label = new JsonObject();
        label.addProperty("Name", name);
        label.addProperty("Confidence", confidence);
        return label;
    }

    private static JsonObject box(double left, double top, double width, double height) {
        JsonObject box = new JsonObject();
        box.addProperty("Width", width);
        box.addProperty("Height", height);
        box.addProperty("Left", left);
        box.addProperty("Top", top);
        return box;
    }

    private static JsonObject text(String text, String type, int id, Integer parent, double left, double top, double width) {
        JsonObject detection = new JsonObject();
        detection.addProperty("DetectedText", text);
        detection.addProperty("Type", type);
        detection.addProperty("Id", id);
        if (parent != null) {
            detection.addProperty("ParentId", parent);
        }
        detection.addProperty("Confidence", 99.0);
        JsonObject geometry = new JsonObject();
        geometry.add("BoundingBox", box(left, top, width, 0.2));
        detection.add("Geometry", geometry);
        return detection;
    }

    private static JsonObject attribute(JsonElement value) {
        JsonObject attribute = new JsonObject();
        attribute.add("Value", value);
        attribute.addProperty("Confidence", 95.0);
        return attribute;
    }

    /** The face in the centre, its side half the shorter edge; with all attributes when asked. */
    private static JsonObject faceDetail(BufferedImage image, boolean all) {
        // The face carries only BoundingBox, Confidence and Pose, plus the fixed attribute set
        // when asked. The real service also returns Landmarks and Quality for every face, even
        // with default attributes. For a 200 x 100 image, side = 50, width = 0.25 and height =
        // 0.5, which gives Left 0.375 and Top 0.25.
        double side = Math.min(image.getWidth(), image.getHeight()) / 2.0;
        double width = side / image.getWidth();
        double height = side / image.getHeight();
        JsonObject face = new JsonObject();
        face.add("BoundingBox", box((1 - width) / 2, (1 - height) / 2, width, height));
        face.addProperty("Confidence", 99.9);
        JsonObject pose = new JsonObject();
        pose.addProperty("Roll", 0.0);
        pose.addProperty("Yaw", 0.0);
        pose.addProperty("Pitch", 0.0);
        face.add("Pose", pose);
        if (all) {
            JsonObject age = new JsonObject();
            age.addProperty("Low", 20);
            age.addProperty("High", 32);
            face.add("AgeRange", age);
            face.add("Smile", attribute(GSON.toJsonTree(true)));
            face.add("Eyeglasses", attribute(GSON.toJsonTree(false)));
            face.add("Sunglasses", attribute(GSON.toJsonTree(false)));
            face.add("Gender", attribute(GSON.toJsonTree("Female")));
            face.add("Beard", attribute(GSON.toJsonTree(false)));
            face.add("Mustache", attribute(GSON.toJsonTree(false)));
            face.add("EyesOpen", attribute(GSON.toJsonTree(true)));
            face.add("MouthOpen", attribute(GSON.toJsonTree(false)));
            JsonArray emotions = new JsonArray();
            JsonObject happy = new JsonObject();
            happy.addProperty("Type", "HAPPY");
            happy.addProperty("Confidence", 90.0);
            emotions.add(happy);
            JsonObject calm = new JsonObject();
            calm.addProperty("Type", "CALM");
            calm.addProperty("Confidence", 8.0);
            emotions.add(calm);
            face.add("Emotions", emotions);
        }
        return face;
    }
}
