/*
 * Shows progress while the App's AssetManager loads its queued assets. Each frame it advances
 * loading, draws a jittering line across the middle of the screen with a custom shader, and
 * updates a percentage label. Once loading completes it fades the stage out and has App dispose
 * this screen and switch to PlayScreen. It acts both as the Stage and as the input processor,
 * drawing with App's camera.
 */
package com.welvatia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.welrivo.piano.App;
import com.callevex.PlayScreen;

public class LoadingScreen extends Stage implements Screen {

    ShaderProgram shader;
    Label percent;
    Group group;
    BitmapFont font;
    Mesh mesh;
    private final Vector3 bgColor = new Vector3(0, 0, 0);

    int maxVerts = 20;
    /**
     * Holds x,y pairs for maxVerts+1 points: 20 segments need 21 points, which is 42 floats.
     */
    float verts[] = new float[maxVerts * 2 + 2];
    boolean loaded = false;
    App app;

    private SpriteBatch batcher;
    private OrthographicCamera camera;
    AssetManager manager;

    public LoadingScreen(App app) {
        this.app = app;
        batcher = app.getBatcher();
        camera = app.getCamera();
        manager = app.getManager();

        // Recentres the shared camera and gives it to the stage, so actors are placed in App's
        // world units.
        camera.position.set(app.getViewport().x / 2f, app.getViewport().y / 2f, 0);
        this.getViewport().setCamera(camera);
        Gdx.input.setInputProcessor(this);

        // Only the glyphs 0-9 and % are generated for this font.
        font = getFont(90);

        initActors();
        initMesh();

        // The ad shower is optional; when it is absent, ads are simply skipped.
        if (app.adShower != null) {
            app.adShower.initAds();
            app.adShower.showBanner(false);
        }
    }

    private void initMesh() {
        VertexAttributes attr = new VertexAttributes(new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_pos"));
        // Capacity matches the 21 points; with no indices set, rendering walks the vertices in
        // order.
        mesh = new Mesh(false, maxVerts + 1, 3, attr);

        // The array is still all zeros here, so updateVerts immediately fills in real positions.
        mesh.setVertices(verts);
        updateVerts();

        shader = new ShaderProgram(Gdx.files.internal("loading/shader.vsh"), Gdx.files.internal("loading/shader.fsh"));

        // Failing here stops construction at once instead of letting the screen render nothing.
        if (shader.isCompiled() == false) {
            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        }
    }

    private BitmapFont getFont(int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/cnr.otf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        parameter.color = Color.WHITE;
        parameter.borderColor = Color.BLACK;
        parameter.characters = "0123456789%";
        parameter.borderWidth = 2;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        return font;
    }

    private void initActors() {
        group = new Group();

        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        GlyphLayout layout = new GlyphLayout(font, "00 %");

        percent = new Label("00 %", style);
        // x centres the sample text "00 %" using its measured width; y = 10 keeps the label near
        // the bottom edge.
        percent.setPosition(camera.viewportWidth / 2f - layout.width / 2f, 10);
        percent.setAlignment(Align.center);
        group.addActor(percent);

        this.addActor(group);
    }

    @Override
    public void render(float delta) {
        GL20 gl = Gdx.graphics.getGL20();
        gl.glClearColor(bgColor.x, bgColor.y, bgColor.z, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gl.glLineWidth(2);

        camera.update();
        batcher.setProjectionMatrix(camera.combined);

        // update loads a slice of work per call and keeps returning true once everything is
        // loaded, so the loaded flag makes the fade-and-switch get scheduled only once.
        if (manager.update()) {
            if (!loaded) {
                addAction(Actions.sequence(
                        Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // changeScreen disposes this screen, releasing its mesh, shader,
                                // font and stage, and then shows PlayScreen.
                                app.changeScreen(LoadingScreen.this, new PlayScreen(app));
                            }
                        })
                ));
                loaded = true;
            }
        }

        shader.begin();
        // The uniform name must match the one declared in loading/shader.vsh.
        shader.setUniformMatrix("combined", camera.combined);
        // A line strip joins the 21 points into 20 connected segments.
        mesh.render(shader, GL20.GL_LINE_STRIP, 0, maxVerts + 1);
        shader.end();

        // getProgress returns 0..1; for example 0.456 becomes 45 after truncation and is shown as
        // "45 %".
        percent.setText(String.valueOf((int) (manager.getProgress() * 100f)) + " %");
        // New random offsets every frame make the line flicker while loading runs.
        updateVerts();

        act(delta);
        draw();
    }

    // Spreads the vertices across the screen width with a small random jitter around the middle line
    private void updateVerts() {
        // With the default viewport, step is 1136/20 = 56.8, so points fall at x = 0, 56.8, ...,
        // 1136 and y = height/2 plus or minus up to 5.
        float step = camera.viewportWidth / maxVerts;
        float ordinate = camera.viewportHeight / 2f;

        int index = 0;
        for (int i = 0; i < maxVerts + 1; i++) {
            verts[index++] = step * i;
            verts[index++] = MathUtils.random(-5f, 5f) + ordinate;
        }

        mesh.updateVertices(0, verts);
    }

    @Override
    public void show() {

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    /**
     * Only objects created by this screen are freed; the batch, camera and manager belong to App.
     */
    @Override
    public void dispose() {
        mesh.dispose();
        shader.dispose();
        font.dispose();
        super.dispose();
    }
}
