attribute vec2 a_pos;
uniform mat4 combined;

void main() {
    gl_Position = combined * vec4(a_pos, 0.0, 1.0);
}
