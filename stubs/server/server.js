// Stand-in for the Hollow app's own server, which can't be had here: the HTTP API the app's
// Retrofit calls reach, the socket.io service its SocketCenter speaks to, the cloud storage that the
// Qiniu SDK uploads to (files are served back by GET), and the text-message gateway (a sign-in code
// is printed on this server's output: that line is the text message). Everything lives in memory
// and comes from the requests themselves; only the banners, content that nothing in the app makes,
// come from banners.json beside this file. It listens on this machine only.
'use strict';

const fs = require('fs');
const http = require('http');
const path = require('path');
const crypto = require('crypto');
const zlib = require('zlib');
const querystring = require('querystring');

const API_PORT = Number(process.env.HOLLOW_API_PORT || 40000);
const SOCKET_PORT = Number(process.env.HOLLOW_SOCKET_PORT || 40001);
const HOST = '127.0.0.1';
const UPLOAD_SECRET = crypto.randomBytes(16);
const STATIC_DIR = path.join(__dirname, 'static');

// ---- the store ----

const store = {
  nextId: {user: 1000, group: 2000, song: 3000},
  users: new Map(),          // userToken -> user
  usersByMobile: new Map(),  // mobile -> userToken
  smsCodes: new Map(),       // mobile -> code
  uploadTokens: new Map(),   // token -> prefix
  files: new Map(),          // key -> {type, data}
  blocks: new Map(),         // resumable upload context -> bytes so far
  groups: new Map(),         // groupToken -> room
  songs: new Map(),          // songToken -> song
  shares: [],                // {songToken, groupToken, userToken, time}
  votes: [],                 // {songToken, groupToken, userToken, point, time}
  follows: new Map(),        // userToken -> {users: Set, groups: Set, songs: Set}
  listening: new Map(),      // userToken -> groupToken the user is in now
  joins: new Map(),          // userToken -> Map(groupToken -> times joined)
  followedAt: [],            // {userToken, follower, time}: someone followed a user
  feedback: [],
};

function nextId(kind) {
  return store.nextId[kind]++;
}

function startOfToday() {
  const d = new Date();
  d.setHours(0, 0, 0, 0);
  return d.getTime();
}

function followsOf(userToken) {
  if (!store.follows.has(userToken)) {
    store.follows.set(userToken, {users: new Set(), groups: new Set(), songs: new Set()});
  }
  return store.follows.get(userToken);
}

function followers(kind, token) {
  return [...store.follows.entries()].filter(([, f]) => f[kind].has(token)).map(([u]) => u);
}

function page(list, index, size) {
  const start = Math.max(0, Number(index) || 0);
  const count = Math.max(1, Number(size) || 20);
  return {items: list.slice(start, start + count), total: list.length, index: start, size: count,
    pageCount: Math.ceil(list.length / count)};
}

// ---- what the app reads: users, rooms and songs as JSON ----

function userView(user, viewer) {
  if (!user) {
    return null;
  }
  const f = followsOf(user.userToken);
  const room = store.groups.get(store.listening.get(user.userToken));
  return Object.assign({}, user, {
    hollowCount: followers('users', user.userToken).length,
    shareCount: store.shares.filter((s) => s.userToken === user.userToken).length,
    hollowUsers: [...f.users], hollowGroups: [...f.groups], hollowSongs: [...f.songs],
    isFollow: viewer !== undefined && followsOf(viewer).users.has(user.userToken),
    groupToken: room ? room.groupToken : 0,
    groupInfo: room ? {groupToken: room.groupToken, name: room.name, poster: room.poster, style: room.style} : undefined,
    songInfo: room && room.queue.length ? queuedSongView(room, room.queue[0]) : undefined,
  });
}

// A user as a song or a push names them: without their room or song, which name users in turn.
function userBrief(userToken) {
  const user = store.users.get(userToken);
  return user && {userToken: user.userToken, nickname: user.nickname, avatar: user.avatar, gender: user.gender,
    signature: user.signature, virtualAddr: user.virtualAddr};
}

function songView(song) {
  const collectors = followers('songs', song.songToken);
  return Object.assign({}, song, {
    collectCount: collectors.length,
    collectors: collectors.map(userBrief),
  });
}

function queuedSongView(room, entry, index) {
  return Object.assign(songView(store.songs.get(entry.songToken)), {
    userInfo: userBrief(entry.userToken), userToken: entry.userToken,
    time: entry.time, groupToken: room.groupToken, groupName: room.name, groupStyle: room.style,
    likeNum: entry.likes.size, dislikeNum: entry.dislikes.size,
    startTime: entry.startTime || 0, currentTime: Date.now(), index: index || 0,
  });
}

function groupView(room, viewer) {
  const owner = store.users.get(room.owner);
  return {
    groupToken: room.groupToken, name: room.name, poster: room.poster, style: room.style,
    notice: room.notice, owner: room.owner, creator: room.owner, creatorName: owner ? owner.nickname : '',
    create_time: new Date(room.createTime).toISOString(), status: room.status,
    listenCount: room.members.size, hollowCount: followers('groups', room.groupToken).length,
    songCount: room.queue.length, is_play: room.queue.length ? 1 : 0,
    songInfo: room.queue.length ? queuedSongView(room, room.queue[0]) : undefined,
    isFollow: viewer !== undefined && followsOf(viewer).groups.has(room.groupToken),
  };
}

// ---- the envelope the app parses: {ret, code, msg, uuid, data} ----

function ok(uuid, data) {
  return {ret: 1, code: 0, msg: 'ok', uuid: uuid, data: data};
}

function fail(uuid, code, msg) {
  return {ret: 1, code: code, msg: msg, uuid: uuid};
}

// ---- rooms: members, the queue and its clock ----

function roomOf(groupToken) {
  return store.groups.get(Number(groupToken));
}

function toRoom(room, event, payload) {
  console.log(`push ${event} to room ${room.groupToken}`);
  io.to('group:' + room.groupToken).emit(event, payload);
}

function queuePayload(room) {
  return {groupToken: room.groupToken, playCount: room.queue.length,
    queues: room.queue.map((e, i) => queuedSongView(room, e, i))};
}

// The first song of a room's queue plays from its start time for its duration, then the queue
// moves on and everyone in the room is told.
function startPlaying(room) {
  clearTimeout(room.timer);
  const entry = room.queue[0];
  if (!entry) {
    return;
  }
  entry.startTime = Date.now();
  const duration = Math.max(1000, Number(store.songs.get(entry.songToken).duration) || 1000);
  room.timer = setTimeout(() => {
    room.played.add(entry.songToken);
    room.queue.shift();
    startPlaying(room);
    const payload = queuePayload(room);
    toRoom(room, 'b.g.song.switch', ok('', {groupToken: room.groupToken, duration: duration}));
    toRoom(room, 'b.g.song.play', payload);
    toRoom(room, 'b.g.song', payload);
  }, duration);
}

function leaveRoom(userToken, socket) {
  const room = roomOf(store.listening.get(userToken));
  store.listening.delete(userToken);
  if (socket) {
    socket.leave('group:' + (room ? room.groupToken : ''));
  }
  if (room && room.members.delete(userToken)) {
    toRoom(room, 'b.g.leave', {groupToken: room.groupToken, listenerCount: room.members.size,
      userInfo: userBrief(userToken)});
  }
}

// ---- HTTP API ----

function userParam(p) {
  return Number(p.userToken || p.userId || p.userID || 0);
}

function signInUser(p, userToken, type) {
  return ok(p.uuid, Object.assign(userView(store.users.get(userToken)), {type: type}));
}

function upsertGroup(p) {
  const userToken = userParam(p);
  let room = roomOf(p.groupToken);
  if (!room) {
    if (!store.users.has(userToken)) {
      return fail(p.uuid, 1004, 'no such user');
    }
    room = {groupToken: nextId('group'), owner: userToken, createTime: Date.now(), name: '', poster: '',
      style: '', notice: '', status: Number(p.status) || 0, members: new Set(), queue: [], played: new Set()};
    store.groups.set(room.groupToken, room);
    followsOf(userToken).groups.add(room.groupToken);
  } else if (room.owner !== userToken) {
    return fail(p.uuid, 1120, 'only the owner changes the room');
  }
  for (const [field, key] of [['name', 'name'], ['style', 'style'], ['notice', 'notice'], ['poster', 'poster'],
    ['avatar', 'poster']]) {
    if (p[field] !== undefined) {
      room[key] = p[field];
    }
  }
  return ok(p.uuid, groupView(room, userToken));
}

function shareHistory(filter) {
  return store.shares.filter(filter).slice().reverse().map((s) => {
    const room = roomOf(s.groupToken);
    const sharer = userBrief(s.userToken);
    return Object.assign(songView(store.songs.get(s.songToken)), {
      userInfo: sharer, nickname: sharer && sharer.nickname, avatar: sharer && sharer.avatar,
      userToken: s.userToken, time: s.time, groupToken: s.groupToken,
      groupName: room ? room.name : '', groupStyle: room ? room.style : '',
    });
  });
}

function follow(p, kind, tokenKind) {
  const userToken = userParam(p);
  const token = Number(p.token);
  const set = followsOf(userToken)[kind];
  if (Number(p.status) > 0) {
    set.add(token);
    if (kind === 'users') {
      store.followedAt.push({userToken: token, follower: userToken, time: Date.now()});
    }
  } else {
    set.delete(token);
  }
  return ok(p.uuid, {token: token, tokenType: tokenKind, status: Number(p.status) > 0 ? 1 : -1});
}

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
    if (userToken !== undefined) {
      return signInUser(p, userToken, 2);
    }
    userToken = nextId('user');
    store.usersByMobile.set(p.mobile, userToken);
    store.users.set(userToken, {userToken: userToken, telephone: p.mobile, nickname: '', avatar: '',
      signature: '', gender: 0, virtualAddr: {road: '\u7a7a\u8c37\u8def', num: store.users.size + 1}});
    return signInUser(p, userToken, 1);
  },

  'v1/user/detail': (p) => {
    const user = store.users.get(userParam(p));
    return user ? ok(p.uuid, userView(user)) : fail(p.uuid, 1004, 'no such user');
  },

  'v1/user/edit': (p) => {
    const user = store.users.get(userParam(p));
    if (!user) {
      return fail(p.uuid, 1004, 'no such user');
    }
    if (p.nickname !== undefined && [...store.users.values()].some((u) => u !== user && u.nickname === p.nickname)) {
      return fail(p.uuid, 1007, '\u6635\u79f0\u5df2\u88ab\u4f7f\u7528');
    }
    for (const field of ['avatar', 'nickname', 'signature']) {
      if (p[field] !== undefined) {
        user[field] = p[field];
      }
    }
    if (p.gender !== undefined) {
      user.gender = Number(p.gender);
    }
    return ok(p.uuid, userView(user));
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

  // The newest release, from release.json (nothing in the app publishes one), with its package
  // file; no data when the device's version is not older.
  'v1/common/version': (p, req) => {
    const release = JSON.parse(fs.readFileSync(path.join(__dirname, 'release.json'), 'utf8'));
    return ok(p.uuid, Number(p.version) >= release.version ? undefined : {version: release.version,
      name: release.name, detail: release.detail, force: release.force, url: `http://${req.headers.host}/${release.package}`});
  },

  'v1/common/global': (p) => ok(p.uuid, {isShowSearch: true}),

  'v1/banner/list': (p, req) => {
    const banners = JSON.parse(fs.readFileSync(path.join(__dirname, 'banners.json'), 'utf8'));
    const base = `http://${req.headers.host}/`;
    return ok(p.uuid, banners.map((b) => ({type: b.type, content: base + b.content, url: base + b.url})));
  },

  'v1/hall/tips': (p) => {
    const user = store.users.get(userParam(p));
    if (!user) {
      return fail(p.uuid, 1004, 'no such user');
    }
    const tip = {nickname: user.nickname};
    const followed = store.followedAt.filter((f) => f.userToken === user.userToken).pop();
    const room = roomOf(store.listening.get(user.userToken));
    if (followed) {
      const follower = store.users.get(followed.follower);
      Object.assign(tip, {type: 3, content: String(follower.userToken),
        welcome: `${follower.nickname}\u5173\u6ce8\u4e86\u4f60`, tips: '\u53bb\u770b\u770bTA'});
    } else if (room) {
      Object.assign(tip, {type: 2, content: String(room.groupToken),
        welcome: `\u4f60\u6b63\u5728\u300c${room.name}\u300d\u542c\u6b4c`, tips: '\u56de\u5230\u623f\u95f4'});
    } else {
      Object.assign(tip, {type: 5, content: '', welcome: '\u6b22\u8fce\u6765\u5230Hollow',
        tips: '\u968f\u673a\u5339\u914d\u4e00\u4e2a\u6b63\u5728\u542c\u6b4c\u7684\u4eba'});
    }
    return ok(p.uuid, tip);
  },

  'v1/hall/share/history': (p) => ok(p.uuid, shareHistory(() => true).slice(0, 6)),

  'v1/hall/todaySongHollow': (p) => {
    const counts = new Map();
    for (const v of store.votes.filter((v) => v.time >= startOfToday())) {
      const c = counts.get(v.songToken) || {likeCount: 0, dislikeCount: 0};
      c[v.point > 0 ? 'likeCount' : 'dislikeCount']++;
      counts.set(v.songToken, c);
    }
    return ok(p.uuid, [...counts.entries()].sort((a, b) => b[1].likeCount - a[1].likeCount)
      .map(([songToken, c]) => Object.assign({songInfo: songView(store.songs.get(songToken))}, c)));
  },

  'v1/hall/todayUserShare': (p) => {
    const counts = new Map();
    for (const s of store.shares.filter((s) => s.time >= startOfToday())) {
      counts.set(s.userToken, (counts.get(s.userToken) || 0) + 1);
    }
    return ok(p.uuid, [...counts.entries()].sort((a, b) => b[1] - a[1])
      .map(([userToken, n]) => ({userInfo: userView(store.users.get(userToken)), shareCount: n})));
  },

  'v1/user/pair': (p) => {
    const me = userParam(p);
    const others = [...store.listening.keys()].filter((u) => u !== me);
    if (!others.length) {
      return fail(p.uuid, 1015, '\u6ca1\u6709\u6b63\u5728\u542c\u6b4c\u7684\u4eba');
    }
    return ok(p.uuid, userView(store.users.get(others[crypto.randomInt(others.length)]), me));
  },

  'v1/user/hollow': (p) => {
    const kind = {1: 'users', 2: 'groups', 3: 'songs'}[Number(p.tokenType)];
    return kind ? follow(p, kind, Number(p.tokenType)) : fail(p.uuid, 1050, 'bad token type');
  },

  'v1/user/hollow/list': (p) => {
    const userToken = userParam(p);
    const f = followsOf(userToken);
    switch (Number(p.tokenType)) {
      case 1:
        return ok(p.uuid, page([...f.users].reverse().map((u) => userView(store.users.get(u), userToken)), p.index, p.size));
      case 2: {
        const rooms = [...f.groups].reverse().map((g) => groupView(roomOf(g), userToken));
        const playing = roomOf(store.listening.get(userToken));
        const latest = page(rooms, p.index, p.size);
        return ok(p.uuid, Object.assign(latest, {getLatestGroup: latest.items,
          playingGroup: playing ? groupView(playing, userToken) : undefined}));
      }
      case 3:
        return ok(p.uuid, page([...f.songs].reverse().map((s) => songView(store.songs.get(s))), p.index, p.size));
      default:
        return fail(p.uuid, 1050, 'bad token type');
    }
  },

  'v1/song/detail': (p) => {
    const song = store.songs.get(Number(p.songToken));
    if (!song) {
      return fail(p.uuid, 1154, 'no such song');
    }
    const votes = store.votes.filter((v) => v.songToken === song.songToken);
    return ok(p.uuid, Object.assign(songView(song), {likeNum: votes.filter((v) => v.point > 0).length,
      dislikeNum: votes.filter((v) => v.point < 0).length}));
  },

  'v1/group/search': (p) => {
    const key = (p.dimkey || '').toLowerCase();
    const type = Number(p.searchType);
    if (type === 1) {
      const users = [...store.users.values()].filter((u) => key && (u.nickname || '').toLowerCase().includes(key));
      return ok(p.uuid, page(users.map((u) => userView(u)), p.index, p.size));
    }
    const field = type === 3 ? 'style' : 'name';
    const rooms = [...store.groups.values()].filter((g) => key && (g[field] || '').toLowerCase().includes(key));
    return ok(p.uuid, page(rooms.map((g) => groupView(g)), p.index, p.size));
  },

  'v1/song/upsert': (p) => {
    const known = p.md5 && [...store.songs.values()].find((s) => s.md5 === p.md5);
    if (known) {
      return ok(p.uuid, songView(known));
    }
    const song = {songToken: nextId('song'), name: p.name || '', artist: p.artist || '', cover: p.cover || '',
      album: p.album || '', brief: p.brief || '', sourceLink: p.sourceLink || '', md5: p.md5 || '',
      duration: Number(p.duration) || 0, size: Number(p.size) || 0, fromType: Number(p.fromType) || 0,
      uploader: userParam(p)};
    store.songs.set(song.songToken, song);
    return ok(p.uuid, songView(song));
  },

  // No data when the server has no song with this MD5: the app then offers the upload.
  'v1/song/isexist': (p) => {
    const song = [...store.songs.values()].find((s) => p.md5 && s.md5 === p.md5);
    return ok(p.uuid, song ? songView(song) : undefined);
  },

  // A music link becomes a song whose source is the link itself, named from what the link says;
  // nothing is fetched. A page or picture is no music link (40002); a link naming nothing has no
  // song (40400).
  'v1/analyze/song': (p) => {
    let link;
    try {
      link = new URL(p.url);
    } catch (e) {
      return fail(p.uuid, 40002, 'not a link');
    }
    const file = decodeURIComponent(link.pathname.split('/').filter(Boolean).pop() || '');
    if (/\.(html?|php|png|jpe?g|gif|txt)$/i.test(file)) {
      return fail(p.uuid, 40002, 'not a music link');
    }
    let song = [...store.songs.values()].find((s) => s.sourceLink === link.href);
    if (!song) {
      const name = link.searchParams.get('name') || file.replace(/\.[a-z0-9]+$/i, '');
      if (!name) {
        return fail(p.uuid, 40400, 'no song at this link');
      }
      song = {songToken: nextId('song'), name: name, artist: link.searchParams.get('artist') || '',
        cover: '', album: '', brief: '', sourceLink: link.href, md5: '',
        duration: Number(link.searchParams.get('duration')) || 0, size: 0, fromType: 2,
        fromUrl: link.href, fromTitle: link.hostname, uploader: userParam(p)};
      store.songs.set(song.songToken, song);
    }
    return ok(p.uuid, songView(song));
  },

  'v1/group/upsert': upsertGroup,

  // The styles rooms were given, most used first, as the chips of the style picker.
  'v1/group/style': (p) => {
    const counts = new Map();
    for (const room of store.groups.values()) {
      if (room.style) {
        counts.set(room.style, (counts.get(room.style) || 0) + 1);
      }
    }
    const styles = [...counts.entries()].sort((a, b) => b[1] - a[1]).map(([style]) => style);
    return ok(p.uuid, styles.length ? [{style: styles.join('|'), category: 'rooms'}] : []);
  },

  'v1/user/listen/group': (p) => {
    const room = roomOf(store.listening.get(userParam(p)));
    return room ? ok(p.uuid, groupView(room, userParam(p))) : fail(p.uuid, 1016, 'not in a room');
  },

  'v1/user/often/listen': (p) => {
    const joins = store.joins.get(userParam(p)) || new Map();
    return ok(p.uuid, [...joins.entries()].sort((a, b) => b[1] - a[1])
      .map(([groupToken]) => groupView(roomOf(groupToken), userParam(p))));
  },

  'v1/feedback/add': (p) => {
    const entry = {id: store.feedback.length + 1, userToken: userParam(p), type: Number(p.type),
      content: p.content || '', platform: p.platform, time: Date.now()};
    store.feedback.push(entry);
    console.log(`feedback ${entry.id} (type ${entry.type}) from ${entry.userToken}: ${entry.content}`);
    return ok(p.uuid, {id: entry.id});
  },

  'v1/group/detail': (p) => {
    const room = roomOf(p.groupToken);
    return room ? ok(p.uuid, groupView(room, userParam(p) || undefined)) : fail(p.uuid, 1106, 'no such room');
  },

  'v1/group/listen/list': (p) => {
    const room = roomOf(p.groupToken);
    return room ? ok(p.uuid, [...room.members].map((u) => userView(store.users.get(u))))
      : fail(p.uuid, 1117, 'no such room');
  },

  'v1/group/share/history': (p) => {
    const filter = p.groupToken !== undefined ? (s) => s.groupToken === Number(p.groupToken)
      : (s) => s.userToken === userParam(p);
    return ok(p.uuid, page(shareHistory(filter), p.index, p.size));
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

// The web search page: the store's songs whose name or artist holds the word, each handed to the
// app's SearchSong bridge by its link or as a song object.
function searchPage(res, word) {
  const text = (v) => String(v).replace(/[&<>"']/g, (c) => `&#${c.charCodeAt(0)};`);
  const js = (v) => text(JSON.stringify(v));
  const found = [...store.songs.values()].filter((s) => word &&
    `${s.name} ${s.artist}`.toLowerCase().includes(word.toLowerCase()));
  const rows = found.map((s) => `<li>${text(s.name)} - ${text(s.artist)}
    <a href="#" onclick="SearchSong.getSongLink(${js(s.sourceLink)}, ${js(s.name)}, ${js(s.artist)})">link</a>
    <a href="#" onclick="SearchSong.getSongObject(${js(JSON.stringify(songView(s)))}, ${js(s.name)}, ${js(s.artist)})">song</a></li>`);
  const body = Buffer.from(`<!DOCTYPE html><html><head><meta charset="utf-8"><title>${text(word)}</title></head>
<body><ul>${rows.join('\n') || '<li>nothing found</li>'}</ul></body></html>`);
  res.writeHead(200, {'Content-Type': 'text/html; charset=utf-8', 'Content-Length': body.length});
  res.end(body);
}

// The SDK's resumable upload, for larger files: a block begun by mkblk grows chunk by chunk through
// bput (each answered with the chunk's CRC32, which the SDK checks), then mkfile joins the blocks
// under the key.
function handleResumable(req, route, body, res) {
  const prefix = store.uploadTokens.get((req.headers.authorization || '').replace(/^UpToken /, ''));
  const parts = route.split('/');
  const field = (name) => parts.includes(name) ? Buffer.from(parts[parts.indexOf(name) + 1], 'base64url').toString() : null;
  if (!prefix || (parts[0] === 'bput' && !store.blocks.has(parts[1]))) {
    return send(res, 401, {error: 'bad upload token or context'});
  }
  if (parts[0] === 'mkfile') {
    const key = field('key');
    const blocks = body.toString().split(',').map((ctx) => store.blocks.get(ctx));
    if (!key || !key.startsWith(prefix + '/') || blocks.some((b) => !b)) {
      return send(res, 401, {error: 'bad key or context'});
    }
    const data = Buffer.concat(blocks);
    store.files.set(key, {type: field('mimeType') || 'application/octet-stream', data: data});
    console.log(`stored ${key} (${data.length} bytes)`);
    return send(res, 200, {key: key, hash: crypto.createHash('sha1').update(data).digest('hex')});
  }
  const block = parts[0] === 'mkblk' ? body : Buffer.concat([store.blocks.get(parts[1]), body]);
  const ctx = crypto.randomBytes(12).toString('base64url');
  store.blocks.set(ctx, block);
  send(res, 200, {ctx: ctx, checksum: '', crc32: zlib.crc32(body), offset: block.length});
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

function serveFile(res, file) {
  if (!file) {
    return send(res, 404, {error: 'no such file'});
  }
  res.writeHead(200, {'Content-Type': file.type, 'Content-Length': file.data.length});
  res.end(file.data);
}

const STATIC_TYPES = {'.png': 'image/png', '.html': 'text/html; charset=utf-8',
  '.apk': 'application/vnd.android.package-archive'};

const api = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (chunk) => chunks.push(chunk));
  req.on('end', () => {
    const body = Buffer.concat(chunks);
    const url = new URL(req.url, 'http://localhost');
    const route = url.pathname.replace(/^\/+/, '');
    console.log(`${req.method} /${route}`);
    if (req.method === 'GET' && route.startsWith('files/')) {
      return serveFile(res, store.files.get(decodeURIComponent(route.slice('files/'.length))));
    }
    if (req.method === 'GET' && route.startsWith('static/')) {
      const name = path.basename(route);
      const file = path.join(STATIC_DIR, name);
      return serveFile(res, fs.existsSync(file)
        ? {type: STATIC_TYPES[path.extname(name)] || 'application/octet-stream', data: fs.readFileSync(file)} : null);
    }
    if (req.method === 'GET' && route === 'v1/html/serach') {
      return searchPage(res, url.searchParams.get('word') || '');
    }
    if (req.method === 'POST' && /^(mkblk|bput|mkfile)\//.test(route)) {
      return handleResumable(req, route, body, res);
    }
    if (req.method === 'POST' && /multipart\/form-data/.test(req.headers['content-type'] || '')) {
      return handleUpload(req, body, res);
    }
    const handler = routes[route];
    if (!handler) {
      return send(res, 404, {error: 'no such endpoint: ' + route});
    }
    const params = Object.assign({}, Object.fromEntries(url.searchParams),
      querystring.parse(body.toString()));
    try {
      send(res, 200, handler(params, req));
    } catch (e) {
      console.error(e);
      send(res, 500, fail(params.uuid, 500, String(e)));
    }
  });
});

// ---- socket.io: requests answered on 'global.response' with their uuid, pushes to rooms ----

const socketServer = http.createServer();
const io = require('socket.io')(socketServer, {serveClient: false});

const events = {
  'g.join': (user, p, socket) => {
    const room = roomOf(p.groupToken);
    if (!room) {
      return fail(p.uuid, 1106, 'no such room');
    }
    if (store.listening.get(user) !== room.groupToken) {
      leaveRoom(user, socket);
      store.listening.set(user, room.groupToken);
      room.members.add(user);
      const joins = store.joins.get(user) || new Map();
      joins.set(room.groupToken, (joins.get(room.groupToken) || 0) + 1);
      store.joins.set(user, joins);
      toRoom(room, 'b.g.join', {groupToken: room.groupToken, listenerCount: room.members.size,
        userInfo: userBrief(user)});
    }
    socket.join('group:' + room.groupToken);
    const members = [...room.members].map((u) => userView(store.users.get(u)));
    return ok(p.uuid, {groupInfo: groupView(room, user), listenerCount: room.members.size, members: members,
      currentMembers: members, queues: queuePayload(room).queues,
      isFollow: followsOf(user).groups.has(room.groupToken)});
  },

  'g.leave': (user, p, socket) => {
    leaveRoom(user, socket);
    return ok(p.uuid, {groupToken: Number(p.groupToken)});
  },

  'g.follow': (user, p) => {
    followsOf(user).groups.add(Number(p.groupToken));
    return ok(p.uuid, {groupToken: Number(p.groupToken), isFollow: true});
  },

  'g.unfollow': (user, p) => {
    followsOf(user).groups.delete(Number(p.groupToken));
    return ok(p.uuid, {groupToken: Number(p.groupToken), isFollow: false});
  },

  's.share': (user, p) => {
    const room = roomOf(p.groupToken);
    if (!room) {
      return fail(p.uuid, 1106, 'no such room');
    }
    const shared = [];
    for (const songToken of (p.song || []).map(Number)) {
      if (!store.songs.has(songToken)) {
        continue;
      }
      let status = 1;
      if (room.queue.some((e) => e.songToken === songToken)) {
        status = 2;
      } else if (room.played.has(songToken)) {
        status = 3;
      } else {
        room.queue.push({songToken: songToken, userToken: user, time: Date.now(), likes: new Set(), dislikes: new Set()});
        store.shares.push({songToken: songToken, groupToken: room.groupToken, userToken: user, time: Date.now()});
        if (room.queue.length === 1) {
          startPlaying(room);
          toRoom(room, 'b.g.song.play', queuePayload(room));
        }
      }
      shared.push(Object.assign(songView(store.songs.get(songToken)), {status: status}));
    }
    toRoom(room, 'b.g.song', queuePayload(room));
    return ok(p.uuid, shared);
  },

  's.mywait': (user, p) => {
    const room = roomOf(p.groupToken);
    if (!room) {
      return fail(p.uuid, 1106, 'no such room');
    }
    return ok(p.uuid, room.queue.map((e, i) => [e, i]).filter(([e]) => e.userToken === user)
      .map(([e, i]) => queuedSongView(room, e, i)));
  },

  's.mywait.del': (user, p) => {
    const room = roomOf(p.groupToken);
    const songToken = Number((p.song || [])[0]);
    const index = room ? room.queue.findIndex((e, i) => i > 0 && e.userToken === user
      && e.songToken === songToken) : -1;
    if (index < 0) {
      return fail(p.uuid, 1161, 'not waiting');
    }
    room.queue.splice(index, 1);
    toRoom(room, 'b.g.song', queuePayload(room));
    return ok(p.uuid, {songToken: songToken});
  },

  's.point': (user, p) => {
    const room = roomOf(p.groupToken);
    const entry = room && room.queue[0];
    if (!entry || entry.songToken !== Number(p.songToken)) {
      return fail(p.uuid, 1160, 'not the song playing');
    }
    const point = Number(p.point) > 0 ? 1 : -1;
    (point > 0 ? entry.likes : entry.dislikes).add(user);
    store.votes.push({songToken: entry.songToken, groupToken: room.groupToken, userToken: user, point: point,
      time: Date.now()});
    const counts = {likeNum: entry.likes.size, dislikeNum: entry.dislikes.size};
    toRoom(room, 'b.g.song.action', Object.assign({groupToken: room.groupToken, songToken: entry.songToken,
      userToken: user, point: point}, counts));
    return ok(p.uuid, counts);
  },

  'm.group': (user, p) => {
    const room = roomOf(p.receiver);
    if (!room) {
      return fail(p.uuid, 1106, 'no such room');
    }
    const sender = store.users.get(user);
    const time = Date.now();
    toRoom(room, 'm.group', {uuid: p.uuid, groupToken: room.groupToken, time: time, content: p.content,
      msgType: p.msgType, sender: {userToken: user, nickname: sender.nickname, avatar: sender.avatar,
        gender: sender.gender}});
    return ok(p.uuid, {time: time});
  },
};

io.on('connection', (socket) => {
  let device = {};
  try {
    device = JSON.parse(socket.handshake.query.device || '{}');
  } catch (e) {
    // a query without device information
  }
  const user = Number(device.userToken);
  console.log(`socket connected: ${socket.id} user=${user}`);
  for (const [event, handler] of Object.entries(events)) {
    socket.on(event, (payload) => {
      const p = typeof payload === 'string' ? JSON.parse(payload) : (payload || {});
      console.log(`socket ${event} from ${user}`);
      socket.emit('global.response', store.users.has(user) ? handler(user, p, socket)
        : fail(p.uuid, 1004, 'no such user'));
    });
  }
  socket.on('disconnect', () => {
    console.log(`socket disconnected: ${socket.id}`);
    if (!Object.values(io.sockets.sockets).some((s) => s !== socket && s.connected
      && Number(JSON.parse(s.handshake.query.device || '{}').userToken) === user)) {
      leaveRoom(user, null);
    }
  });
});

api.listen(API_PORT, HOST, () => console.log(`HTTP API on http://${HOST}:${API_PORT}/`));
socketServer.listen(SOCKET_PORT, HOST, () => console.log(`socket.io on http://${HOST}:${SOCKET_PORT}/`));
