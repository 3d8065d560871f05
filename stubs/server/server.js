// Stand-in for the Hollow app's own server, which can't be had here: the HTTP API the app's
// Retrofit calls reach, the socket.io service its SocketCenter speaks to, the cloud storage that the
// Qiniu SDK uploads to (files are served back by GET), and the text-message gateway (a sign-in code
// is printed on this server's output: that line is the text message). Everything lives in memory
// and comes from the requests themselves. It listens on this machine only.
'use strict';

const http = require('http');
const crypto = require('crypto');
const querystring = require('querystring');

const API_PORT = Number(process.env.HOLLOW_API_PORT || 40000);
const SOCKET_PORT = Number(process.env.HOLLOW_SOCKET_PORT || 40001);
const HOST = '127.0.0.1';
const UPLOAD_SECRET = crypto.randomBytes(16);

// ---- the store ----

const store = {
  nextUserId: 1000,
  users: new Map(),          // userToken -> user
  usersByMobile: new Map(),  // mobile -> userToken
  smsCodes: new Map(),       // mobile -> code
  uploadTokens: new Map(),   // token -> prefix
  files: new Map(),          // key -> {type, data}
};

function publicUser(user) {
  return Object.assign({}, user);
}

// ---- the envelope the app parses: {ret, code, msg, uuid, data} ----

function ok(uuid, data) {
  return {ret: 1, code: 0, msg: 'ok', uuid: uuid, data: data};
}

function fail(uuid, code, msg) {
  return {ret: 1, code: code, msg: msg, uuid: uuid};
}

// ---- HTTP API ----

const routes = {
  'v1/sms/sendcode': (p) => {
    if (!/^1\d{10}$/.test(p.mobile || '')) {
      return fail(p.uuid, 1001, 'bad mobile number');
    }
    const code = String(crypto.randomInt(1000, 10000));
    store.smsCodes.set(p.mobile, code);
    console.log(`SMS to ${p.mobile}: your Hollow code is ${code}`);
    return ok(p.uuid, {mobile: p.mobile});
  },

  'v1/auth/smsLogin': (p) => {
    const expected = store.smsCodes.get(p.mobile);
    if (!expected || expected !== p.code) {
      return fail(p.uuid, 1002, 'wrong code');
    }
    store.smsCodes.delete(p.mobile);
    let userToken = store.usersByMobile.get(p.mobile);
    let type = 2;
    if (userToken === undefined) {
      type = 1;
      userToken = store.nextUserId++;
      store.usersByMobile.set(p.mobile, userToken);
      store.users.set(userToken, {userToken: userToken, telephone: p.mobile, nickname: '', avatar: '',
        signature: '', gender: 0});
    }
    return ok(p.uuid, Object.assign(publicUser(store.users.get(userToken)), {type: type}));
  },

  'v1/user/detail': (p) => {
    const user = store.users.get(Number(p.userToken));
    return user ? ok(p.uuid, publicUser(user)) : fail(p.uuid, 1004, 'no such user');
  },

  'v1/user/edit': (p) => {
    const user = store.users.get(Number(p.userToken));
    if (!user) {
      return fail(p.uuid, 1004, 'no such user');
    }
    for (const field of ['avatar', 'nickname', 'signature']) {
      if (p[field] !== undefined) {
        user[field] = p[field];
      }
    }
    if (p.gender !== undefined) {
      user.gender = Number(p.gender);
    }
    return ok(p.uuid, publicUser(user));
  },

  'v1/common/uptoken': (p, req) => {
    const prefix = ['file', 'file', 'avatar', 'audio', 'poster'][Number(p.type)] || 'file';
    // An upload token in the form the Qiniu SDK reads: key:signature:policy, each base64url.
    const policy = Buffer.from(JSON.stringify({scope: 'hollow:' + prefix,
      deadline: Math.floor(Date.now() / 1000) + 3600})).toString('base64url');
    const signature = crypto.createHmac('sha1', UPLOAD_SECRET).update(policy).digest('base64url');
    const token = `hollow:${signature}:${policy}`;
    store.uploadTokens.set(token, prefix);
    return ok(p.uuid, {token: token, prefix: prefix, domain: `http://${req.headers.host}/files/`});
  },
};

// The Qiniu SDK's form upload: multipart fields token, key and file, posted to the upload host.
function handleUpload(req, body, res) {
  const parts = parseMultipart(req, body);
  const token = parts.token && parts.token.data.toString();
  const key = parts.key && parts.key.data.toString();
  const prefix = token && store.uploadTokens.get(token);
  if (!prefix || !key || !parts.file || !key.startsWith(prefix + '/')) {
    return send(res, 401, {error: 'bad upload token'});
  }
  store.files.set(key, {type: parts.file.type || 'application/octet-stream', data: parts.file.data});
  const hash = crypto.createHash('sha1').update(parts.file.data).digest('hex');
  console.log(`stored ${key} (${parts.file.data.length} bytes)`);
  send(res, 200, {key: key, hash: hash});
}

function parseMultipart(req, body) {
  const match = /boundary=(?:"([^"]+)"|([^;]+))/.exec(req.headers['content-type'] || '');
  const parts = {};
  if (!match) {
    return parts;
  }
  const boundary = Buffer.from('--' + (match[1] || match[2]));
  let start = body.indexOf(boundary);
  while (start >= 0) {
    const next = body.indexOf(boundary, start + boundary.length);
    if (next < 0) {
      break;
    }
    const part = body.slice(start + boundary.length + 2, next - 2);
    const headerEnd = part.indexOf('\r\n\r\n');
    if (headerEnd >= 0) {
      const headers = part.slice(0, headerEnd).toString();
      const name = /name="([^"]*)"/.exec(headers);
      const type = /Content-Type:\s*([^\r\n]+)/i.exec(headers);
      if (name) {
        parts[name[1]] = {data: part.slice(headerEnd + 4), type: type && type[1]};
      }
    }
    start = next;
  }
  return parts;
}

function send(res, status, json) {
  const body = Buffer.from(JSON.stringify(json));
  res.writeHead(status, {'Content-Type': 'application/json; charset=utf-8', 'Content-Length': body.length,
    'X-Reqid': crypto.randomBytes(8).toString('hex')});
  res.end(body);
}

const api = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (chunk) => chunks.push(chunk));
  req.on('end', () => {
    const body = Buffer.concat(chunks);
    const url = new URL(req.url, 'http://localhost');
    const path = url.pathname.replace(/^\/+/, '');
    console.log(`${req.method} /${path}`);
    if (req.method === 'GET' && path.startsWith('files/')) {
      const file = store.files.get(decodeURIComponent(path.slice('files/'.length)));
      if (!file) {
        return send(res, 404, {error: 'no such file'});
      }
      res.writeHead(200, {'Content-Type': file.type, 'Content-Length': file.data.length});
      return res.end(file.data);
    }
    if (req.method === 'POST' && /multipart\/form-data/.test(req.headers['content-type'] || '')) {
      return handleUpload(req, body, res);
    }
    const route = routes[path];
    if (!route) {
      return send(res, 404, {error: 'no such endpoint: ' + path});
    }
    const params = Object.assign({}, Object.fromEntries(url.searchParams),
      querystring.parse(body.toString()));
    try {
      send(res, 200, route(params, req));
    } catch (e) {
      console.error(e);
      send(res, 500, fail(params.uuid, 500, String(e)));
    }
  });
});

// ---- socket.io ----

const socketServer = http.createServer();
const io = require('socket.io')(socketServer, {serveClient: false});

io.on('connection', (socket) => {
  console.log(`socket connected: ${socket.id} device=${socket.handshake.query.device || ''}`);
  socket.on('disconnect', () => console.log(`socket disconnected: ${socket.id}`));
});

api.listen(API_PORT, HOST, () => console.log(`HTTP API on http://${HOST}:${API_PORT}/`));
socketServer.listen(SOCKET_PORT, HOST, () => console.log(`socket.io on http://${HOST}:${SOCKET_PORT}/`));
